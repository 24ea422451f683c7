/*
 * Holds a body video's title and a ContentVideo URL, built directly or from JSON. From JSON, the
 * title falls back to an empty string, and the URL comes from the first format marked default, or
 * else the first format.
 */
package it.qualebex.qualebex.core.models.content.body;

import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Video extends BodyItem {
    public String title;
    public ContentVideo videoUrl;

    public Video(String type, ContentVideo video) {
        super(type);
        videoUrl = video;
        title = "";
    }

    public Video(String type, JSONObject video) throws JSONException {
        super(type);
        title = video.optString("title", "");
        // A literal "null" text for the title is treated as no title.
        if ("null".equals(title))
            title = "";

        JSONArray formats = video.optJSONArray("formats");
        // With no formats array or an empty one, videoUrl stays null.
        if (formats != null && formats.length() != 0) {
            // get default url
            String url = null;
            for (int i = 0; i < formats.length(); i++) {
                JSONObject format = formats.getJSONObject(i);
                // getBoolean throws JSONException when a format lacks "default", aborting the
                // whole constructor.
                if (format.getBoolean("default")) {
                    url = format.getString("video");
                    break;
                }
            }

            if (url == null)
                url = formats.getJSONObject(0).getString("video");

            if (url != null)
                videoUrl = new ContentVideo(url);
        }
    }

    public String getTitle() {
        return title;
    }

    public ContentVideo getVideoUrl() {
        return videoUrl;
    }
}
