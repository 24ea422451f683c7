package it.qualebex.qualebex.core.models.content.body;

/**
 * One piece of an article body, in reading order, tied to the API base URL of its article.
 */
public abstract class BodyItem {

    /**
     * Set once by each subclass constructor and never changed afterwards.
     */
    public final String baseUrl;

    public BodyItem(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
