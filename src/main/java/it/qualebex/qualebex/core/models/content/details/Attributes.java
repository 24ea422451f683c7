package it.qualebex.qualebex.core.models.content.details;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "attributes" of a content item: a list of {id, name, value} looked up by their display name,
 * case-sensitively. When a name repeats, the first one wins.
 */
public class Attributes {

    public static class Attribute {
        public final String id;
        public final String name;
        public final String value;

        public Attribute(JSONObject json) {
            // Missing fields read as "", never null, so getByName needs no null check.
            id = json.optString("id", "");
            name = json.optString("name", "");
            value = json.optString("value", "");
        }
    }

    public final ArrayList<Attribute> attributes;

    public Attributes(JSONArray json) {
        attributes = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            // Entries that are not objects are skipped, so positions may differ from the JSON
            // array.
            JSONObject attribute = json.optJSONObject(i);
            if (attribute != null) {
                attributes.add(new Attribute(attribute));
            }
        }
    }

    public boolean hasName(String name) {
        return getByName(name) != null;
    }

    /**
     * Linear search where the first match wins. A null name finds nothing, because equals(null) is
     * false.
     */
    public Attribute getByName(String name) {
        for (Attribute attribute : attributes) {
            if (attribute.name.equals(name)) {
                return attribute;
            }
        }
        return null;
    }

    /**
     * Throws NullPointerException when there is no such attribute; check hasName first.
     */
    public String getStringByName(String name) {
        return getByName(name).value;
    }

    /**
     * Throws NullPointerException when there is no such attribute and NumberFormatException when
     * its value is not a number.
     */
    public double getDoubleByName(String name) {
        // Surrounding whitespace is trimmed: " 4.5 " gives 4.5.
        return Double.parseDouble(getStringByName(name).trim());
    }

    public String optStringByName(String name, String fallback) {
        Attribute attribute = getByName(name);
        return attribute != null ? attribute.value : fallback;
    }

    /**
     * The fallback also covers a value that is not a number, e.g. an empty one.
     */
    public double optDoubleByName(String name, double fallback) {
        try {
            // hasName guards the lookup, so only NumberFormatException can reach the catch.
            return hasName(name) ? getDoubleByName(name) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
