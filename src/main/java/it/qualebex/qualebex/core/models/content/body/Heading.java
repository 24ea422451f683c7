/*
 * Keeps an h1 to h6 node's HTML and level, and flags it when any element inside it, or the node
 * itself, carries an href.
 */
package it.qualebex.qualebex.core.models.content.body;

import java.util.regex.Pattern;

import org.jsoup.nodes.Element;

public class Heading extends BodyItem {

    public final int priority;

    public final String html;

    public boolean evidence;

    public Heading(String type, Element hNode) {
        super(type);
        // The level is the second character of the tag name, so "h3" gives 3.
        priority = Integer.parseInt(""+hNode.tagName().charAt(1));
        html = hNode.html();

        for(Element e : hNode.getAllElements()){
            if(e.hasAttr("href")){
                evidence = true;
                break;
            }
        }
    }

    public static boolean isHeading(Element element) {
        return (Pattern.compile("h[1-6]").matcher(element.tagName()).find());
    }

    public String getHtml() {
        return html;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isEvidence(){
        // The link flag counts only for level 3 headings.
        return (priority == 3 && evidence);
    }
}
