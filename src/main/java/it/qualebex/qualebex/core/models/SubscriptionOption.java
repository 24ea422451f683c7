/*
 * Models one selectable subscription option with name, title, label and default/disabled flags,
 * plus a mutable checked state changed through setChecked. Instances come from a JSONObject, from
 * a Gson-parsed string, or from a Parcel. They go out again through writeToParcel or toJson.
 * Parcel reading and writing share one fixed field order, so a change to either side must be made
 * to both.
 */
package it.qualebex.qualebex.core.models;

import AppLogger.Logger;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

import creators.IndexedCreator;

public class SubscriptionOption implements Parcelable {

    public final boolean defaultFlag;
    public final boolean disabledFlag;
    public final String label;
    public final String name;
    public final String title;
    public boolean checked;

    /**
     * Reads in exactly the order writeToParcel writes: three strings, then the default, disabled
     * and checked bytes, where any nonzero byte means true.
     */
    public SubscriptionOption(Parcel in) {
        name = in.readString();
        title = in.readString();
        label = in.readString();
        defaultFlag = in.readByte() != 0;
        disabledFlag = in.readByte() != 0;
        checked = in.readByte() != 0;
    }

    /**
     * The result is preset to an instance built from an empty JSONObject, with empty strings and
     * false flags. Malformed JSON therefore logs the Gson error and returns that placeholder
     * instead of throwing.
     */
    public static SubscriptionOption fromJson(@NonNull String json) {
        SubscriptionOption subscriptionOption = new SubscriptionOption(new JSONObject());
        try {
            subscriptionOption = new Gson().fromJson(json, SubscriptionOption.class);
        } catch (JsonSyntaxException e) {
            Logger.logError("Gson failed ", e.getMessage(),"SubscriptionOption");
        }
        return subscriptionOption;
    }

    public static final Parcelable.Creator<SubscriptionOption> CREATOR = new IndexedCreator(24);

    /**
     * Every key is optional: missing strings become "" and missing flags become false. The JSON
     * keys "default" and "disabled" feed defaultFlag and disabledFlag; checked is not read here
     * and starts false.
     */
    public SubscriptionOption(@NonNull final JSONObject jsonObject) {

        this.name = jsonObject.optString("name", "");
        this.title = jsonObject.optString("title", "");
        this.label = jsonObject.optString("label", "");
        this.defaultFlag = jsonObject.optBoolean("default", false);
        this.disabledFlag = jsonObject.optBoolean("disabled", false);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(label);
        dest.writeByte((byte) (defaultFlag ? 1 : 0));
        dest.writeByte((byte) (disabledFlag ? 1 : 0));
        // checked is parceled too, so the current selection survives a parcel round trip.
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDefault() {
        return defaultFlag;
    }

    public boolean isDisabled() {
        return disabledFlag;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Gson serializes by Java field name, so the output holds defaultFlag, disabledFlag and
     * checked rather than the "default"/"disabled" keys that the JSONObject constructor reads.
     * fromJson uses the same field names, so toJson and fromJson round-trip with each other but
     * not with the JSONObject constructor.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
