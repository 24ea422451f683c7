package it.qualebex.qualebex.core.models.homeitems;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * An item of a home block. Every item the blocks show is a news item, so both factories build a
 * {@link BlockItemNews}.
 */
public abstract class BlockItem {

    /**
     * Every JSON item becomes a news item, whatever its model.
     */
    public static BlockItem parse(String baseUrl, JSONObject json) {
        return new BlockItemNews(baseUrl, json);
    }

    /**
     * Reads an item written by {@link #write(Parcel, int)}.
     */
    public static BlockItem parse(Parcel in) {
        return new BlockItemNews(in);
    }

    /**
     * Writes what parse(Parcel) reads back. No type tag is written, because parse always reads a
     * news item.
     */
    public abstract void write(Parcel dest, int flags);
}
