package it.qualebex.qualebex.dataModels;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The form errors of a refused upload (code INVALID_FIELDS): the "errors" object names each wrong
 * field of the form with the message to show beside it.
 */
public class NewContentError {

    /**
     * Keeps the fields in the order keys() gave them.
     */
    public final Map<String, String> errors = new LinkedHashMap<>();

    public NewContentError(JSONObject errors) {
        Iterator<String> fields = errors.keys();
        while (fields.hasNext()) {
            String field = fields.next();
            // A value that is not a string is stored as its text form.
            this.errors.put(field, errors.optString(field));
        }
    }

    /**
     * The message for a form field, or null when the field is right.
     */
    public String getError(String field) {
        // Also null for a field the reply did not name.
        return errors.get(field);
    }
}
