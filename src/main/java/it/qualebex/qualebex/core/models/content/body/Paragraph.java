package it.qualebex.qualebex.core.models.content.body;

import android.text.TextUtils;

import org.jsoup.nodes.Element;

/**
 * Paragraph node for the body of a news.
 */
public class Paragraph extends BodyItem {

    public final String html;

    public Paragraph(String type, String html){
        super(type);
        this.html = html;
    }

    /**
     * Strips style and img children in place, so the caller's node is changed.
     */
    public Paragraph(String type, Element pNode) {
        super(type);

        pNode.getElementsByTag("style").remove();
        pNode.getElementsByTag("img").remove();
        this.html   = ownContent(pNode).html().replaceAll("<br> &nbsp;", "\n");
    }

    public static boolean isParagraph(Element element) {
        String tag1 = element.tagName();
        Element own = ownContent(element);
        String html1 = own.html().replaceAll("<br> &nbsp;", "\n");
        String classDIV = element.className();
        
        // Accepts p, or div without a class, and only when it has text and visible characters
        // besides those of the p it holds (the walk emits that p).
        return ((tag1.equals("p")
                || (tag1.equals("div")) && classDIV.isEmpty()) 
                && !own.text().isEmpty()
                && TextUtils.isGraphic(html1)
        );
    }

    /**
     * A div without the p it holds, as a copy; any other element as it is.
     */
    private static Element ownContent(Element element) {
        if (!element.tagName().equals("div")) return element;
        Element own = element.clone();
        own.getElementsByTag("p").remove();
        return own;
    }

    public String getHtml() {
        return html;
    }
}
