/*
 * Turns a ul or ol node into a list of row HTML strings, one for each li whose HTML has visible
 * characters. The node's style elements are removed first, which changes the Element passed in.
 * The three-argument constructor records whether the list is numbered and prefixes each kept row
 * with its position. The static checks accept only ul or ol elements that have text.
 */
package it.qualebex.qualebex.core.models.content.body;

import android.text.TextUtils;

import java.util.ArrayList;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BulletList extends BodyItem {

    public final ArrayList<String> rows;
    public boolean isNumbered;

    public BulletList(String type, Element liNode) {
        super(type);

        liNode.getElementsByTag("style").remove();
        rows = new ArrayList<>();
        Elements liElements = liNode.getElementsByTag("li");

        // Rows whose HTML is empty or only whitespace are skipped.
        for(Element li : liElements)
            if(TextUtils.isGraphic(li.html())){
                rows.add(li.html());
            }
    }

    public BulletList(String type, Element liNode, boolean isNumbered) {
        super(type);
        this.isNumbered = isNumbered;
        liNode.getElementsByTag("style").remove();
        rows = new ArrayList<>();
        Elements liElements = liNode.getElementsByTag("li");
        // The count advances only for kept rows, so items "a", blank, "c" give "1. a" and "2. c".
        int count = 1;
        for(Element li : liElements) {
            if(TextUtils.isGraphic(li.html())){
                rows.add(count+". "+li.html());
                count++;
            }
        }
    }

    public static boolean isBulletList(Element element) {
        return (element.tagName().equals("ul") && !element.text().isEmpty());
    }

    public static boolean isNumberedList(Element element) {
        return (element.tagName().equals("ol") && !element.text().isEmpty());
    }


    public ArrayList<String> getRows() {
        return rows;
    }
}
