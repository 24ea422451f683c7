/*
 * Parses a list screen's filter settings from JSON into a single-choice key with its filters and a
 * multi-choice filter list, and carries them through a Parcel. Both lists are built by
 * parseFilters, so a missing part or a missing filters array gives an empty list rather than null.
 * writeToParcel and the Parcel constructor share one field order: key, single-choice list,
 * multi-choice list.
 */
package it.qualebex.qualebex.core.models.fiters;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The filters of a list screen: one single-choice list (e.g. the date) with its key, and one
 * multi-choice list (e.g. the types). JSON: {single_choice: {key, filters[]}, multi_choice:
 * {filters[]}}; a missing part gives an empty list and an empty key.
 */
public class FiltersGroup implements Parcelable {

    public static final Creator<FiltersGroup> CREATOR = new Creator<FiltersGroup>() {
        @Override
        public FiltersGroup createFromParcel(Parcel in) {
            return new FiltersGroup(in);
        }

        @Override
        public FiltersGroup[] newArray(int size) {
            return new FiltersGroup[size];
        }
    };

    public final String singleChoiceKey;
    public final ArrayList<Filter> singleChoiceFilters;
    public final ArrayList<Filter> multiChoiceFilters;

    public FiltersGroup(JSONObject json) {
        JSONObject single = json.optJSONObject("single_choice");
        JSONObject multi = json.optJSONObject("multi_choice");

        singleChoiceKey = single != null ? single.optString("key", "") : "";
        // parseFilters accepts a null choice, so neither part needs a null check before this call.
        singleChoiceFilters = parseFilters(single);
        multiChoiceFilters = parseFilters(multi);
    }

    public FiltersGroup(Parcel in) {
        singleChoiceKey = in.readString();
        // Reads in the order writeToParcel writes: key first, then the single-choice list, then
        // the multi-choice list.
        singleChoiceFilters = in.createTypedArrayList(Filter.CREATOR);
        multiChoiceFilters = in.createTypedArrayList(Filter.CREATOR);
    }

    public static ArrayList<Filter> parseFilters(JSONObject choice) {
        ArrayList<Filter> filters = new ArrayList<>();
        // A null choice and a "filters" value that is not an array both lead to an empty list.
        JSONArray array = choice != null ? choice.optJSONArray("filters") : null;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject filter = array.optJSONObject(i);
                // Entries that are not objects, such as a string or a JSON null, are skipped, so
                // the list can be shorter than the array.
                if (filter != null) {
                    filters.add(new Filter(filter));
                }
            }
        }
        return filters;
    }

    public String getSingleChoiceKey() {
        return singleChoiceKey;
    }

    public ArrayList<Filter> getSingleChoiceFilters() {
        return singleChoiceFilters;
    }

    public ArrayList<Filter> getMultiChoiceFilters() {
        return multiChoiceFilters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(singleChoiceKey);
        dest.writeTypedList(singleChoiceFilters);
        dest.writeTypedList(multiChoiceFilters);
    }
}
