package it.qualebex.qualebex.core.models.fiters;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/**
 * One choice of a filter list: {name, title, description, image}. The name is what requests send;
 * a JSON null name stays null.
 */
public class Filter implements Parcelable {

    public static final Creator<Filter> CREATOR = new Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel in) {
            return new Filter(in);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };

    public final String name;
    public final String title;
    public final String description;
    public final String image;

    public Filter(JSONObject json) {
        // isNull is true both for a missing key and for JSON null. optString would turn JSON null
        // into the text "null", so this check keeps it null.
        name = json.isNull("name") ? null : json.optString("name");
        // Title and description default to "" and are never null when read from JSON.
        title = json.optString("title", "");
        description = json.optString("description", "");
        // Same rule as name: a missing or JSON null image stays null instead of becoming "null".
        image = json.isNull("image") ? null : json.optString("image");
    }

    public Filter(Parcel in) {
        name = in.readString();
        title = in.readString();
        description = in.readString();
        image = in.readString();
    }

    /**
     * The names of the filters, in order, in a new list the caller may change; a filter without a
     * name (the "all" choice) adds none.
     */
    public static List<String> parseNames(List<Filter> filters) {
        List<String> names = new ArrayList<>();
        if (filters != null) {
            for (Filter filter : filters) {
                if (filter.getName() != null) names.add(filter.getName());
            }
        }
        return names;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Filters are equal by name and title, so one that went through a Parcel is still found in
     * its list.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Filter)) {
            return false;
        }

        Filter filter = (Filter) other;
        // description and image are left out, so two filters with the same name and title are the
        // same choice even if their other texts differ.
        return Objects.equals(name, filter.name) && Objects.equals(title, filter.title);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, which hash-based collections rely on.
        return Objects.hash(name, title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: name, title, description, image.
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(image);
    }
}
