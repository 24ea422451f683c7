package it.qualebex.qualebex.dataModels;

import org.json.JSONObject;

/**
 * A kind of community content the user can upload: the name sent back with the upload and the
 * title shown in the picker.
 */
public class ContentTypeCategoryModel {

    public final String name;
    public final String title;

    public ContentTypeCategoryModel(JSONObject json) {
        // A missing key reads as an empty string, not null.
        name = json.optString("name");
        title = json.optString("title");
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
