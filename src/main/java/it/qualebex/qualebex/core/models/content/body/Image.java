package it.qualebex.qualebex.core.models.content.body;

import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;

import org.jsoup.nodes.Element;

/**
 * An image of the body, either from an inline img tag or from an image already parsed.
 */
public class Image extends BodyItem {

    public final ContentImage source;

    public final String title;

    /**
     * An inline img: its src is the image and its alt text the title ("" when absent).
     */
    public Image(String type, Element imgNode) {
        super(type);
        source = new ContentImage(imgNode.attr("src"));
        title = imgNode.attr("alt");
    }

    /**
     * An image given directly has no alt text, so its title is "".
     */
    public Image(String type, ContentImage image) {
        super(type);
        source = image;
        title = "";
    }

    public ContentImage getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }
}
