package it.qualebex.qualebex.dataModels;

import org.json.JSONObject;

/**
 * One of the stock pictures a user can take as profile picture: {id, link}. The selection is kept
 * here while the picker is open.
 */
public class Avatar {

    public final String id;
    public final String link;
    /**
     * Not read from the JSON, so every new Avatar starts unselected.
     */
    public boolean selected;

    public Avatar(JSONObject json) {
        // A missing key reads as an empty string, not null.
        id = json.optString("id");
        link = json.optString("link");
    }

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }
}
