package it.qualebex.qualebex.core.models.content.body;

import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A table of the body, as its columns: column index to the column's cells, header first.
 */
public class Table extends BodyItem {

    public final Map<Integer, List<String>> cells = new HashMap<>();

    public Table(String type, Element table) {
        super(type);

        // Cells go by position: a short row leaves shorter lists, and spans are not expanded.
        for (Element row : table.select("tr")) {
            int column = 0;
            for (Element cell : row.select("th, td")) {
                // For example, rows [A, B] and [1, 2] give {0: [A, 1], 1: [B, 2]}.
                cells.computeIfAbsent(column++, c -> new ArrayList<>()).add(cell.text());
            }
        }
    }
}
