/*
 * Keeps the inner HTML of a blockquote node as a body item.
 */
package it.qualebex.qualebex.core.models.content.body;

import org.jsoup.nodes.Element;

public class BlockQuote extends BodyItem {

    public final String html;

    public BlockQuote(String type, Element blockQuoteNode) {
        super(type);
        html        = blockQuoteNode.html();
    }

    public String getHtml() {
        return html;
    }
}
