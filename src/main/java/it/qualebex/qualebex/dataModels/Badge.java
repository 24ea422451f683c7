package it.qualebex.qualebex.dataModels;

import org.json.JSONObject;

/**
 * A badge a user earned in the community: {id, name, title, description, image}.
 */
public class Badge {

    public final String id;
    public final String name;
    public final String title;
    public final String description;
    public final String image;

    public Badge(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        title = json.optString("title");
        description = json.optString("description");
        // Null when missing, unlike the other fields, which read as empty strings.
        image = json.optString("image", null);
    }
}
