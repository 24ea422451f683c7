/*
 * Represents a gallery of images as a body item, built either from a plain list of image strings
 * or from a JSON object with a title and a "medias" array. Each entry becomes a GalleryItem
 * holding title, description and image. toContentGallery turns the gallery into a ContentGallery
 * that carries the gallery title and one ContentImage for each item's image.
 */
package it.qualebex.qualebex.core.models.content.body;

import it.qualebex.qualebex.core.models.content.multimedia.ContentGallery;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gallery extends BodyItem {
    public String title;

    public final ArrayList<GalleryItem> items;

    /**
     * The title is not set here and stays null, and each item gets an empty title and description.
     */
    public Gallery(String type, List<String> images) {
        super(type);
        items = new ArrayList<>();
        for (String image : images) {
            items.add(new GalleryItem(image));
        }
    }

    /**
     * getString and getJSONArray throw JSONException when a key is missing, so a gallery without
     * title or medias fails as a whole.
     */
    public Gallery(String type, JSONObject gallery) throws JSONException {
        super(type);
        title = gallery.getString("title");

        items = new ArrayList<>();
        JSONArray jsonItems = gallery.getJSONArray("medias");
        for (int i = 0; i < jsonItems.length(); i++) {
            items.add(new GalleryItem(jsonItems.getJSONObject(i)));
        }
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only each item's image is carried over; item titles and descriptions are dropped.
     */
    public ContentGallery toContentGallery() {
        ArrayList<ContentImage> images = new ArrayList<>();
        for (GalleryItem item : items) {
            images.add(new ContentImage(item.image));
        }

        return new ContentGallery(title, images);
    }

    public static class GalleryItem {
        public final String title;

        public final String description;

        public final String image;

        public GalleryItem(String image) {
            this.title = "";
            this.description = "";
            this.image = image;
        }

        /**
         * All three keys are required; any missing one throws.
         */
        public GalleryItem(JSONObject item) throws JSONException {
            title = item.getString("title");
            description = item.getString("description");
            image = item.getString("image");
        }
    }
}
