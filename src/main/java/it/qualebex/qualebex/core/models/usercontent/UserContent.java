package it.qualebex.qualebex.core.models.usercontent;

import org.json.JSONObject;

/**
 * A content the user uploaded to the community, with its review status ("published", "pending",
 * "rejected" ...): {id, title, status, uri, image}.
 */
public class UserContent {

    public final String id;
    public final String title;
    public final String status;
    public final String uri;
    public final String image;

    public UserContent(JSONObject json) {
        id = json.optString("id");
        title = json.optString("title");
        status = json.optString("status");
        // uri and image are null when missing, while id, title and status default to "".
        uri = json.optString("uri", null);
        image = json.optString("image", null);
    }
}
