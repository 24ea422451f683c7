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
        this.html   = pNode.html().replaceAll("<br> &nbsp;", "\n");
    }

    public static boolean isParagraph(Element element) {
        String tag1 = element.tagName();
        String html1 = element.html().replaceAll("<br> &nbsp;", "\n");
        String classDIV = element.className();
        
        // Accepts p, or div without a class and without a p of its own (the walk emits that p), and
        // only when it has text and visible characters.
        return ((tag1.equals("p")
                || (tag1.equals("div")) && classDIV.isEmpty() && element.getElementsByTag("p").isEmpty()) 
                && !element.text().isEmpty()
                && TextUtils.isGraphic(html1)
        );
    }

    public String getHtml() {
        return html;
    }
}
