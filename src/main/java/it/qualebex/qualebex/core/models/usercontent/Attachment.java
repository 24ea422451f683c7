package it.qualebex.qualebex.core.models.usercontent;

import org.json.JSONObject;

/**
 * A file attached to a content item, known by its "uri".
 */
public class Attachment {

    public final String uri;

    public Attachment(JSONObject json) {
        // Null when the key is missing.
        uri = json.optString("uri", null);
    }

    public String getUri() {
        return uri;
    }
}
