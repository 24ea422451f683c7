package it.qualebex.qualebex.ui.tooltip;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One step of a walkthrough: the view it points at, its title and description (string ids), and
 * an info label such as "1 / 2". Only the anchor's id survives parcelling, not the view.
 */
public class TooltipStep implements Parcelable {

    /**
     * Parcels are read back through this creator, which builds a TooltipData whose anchor has no
     * view.
     */
    public static final Parcelable.Creator CREATOR = new TooltipStepCreator();

    public static final class Anchor {
        public final int anchorId;
        @Nullable public final View view;

        public Anchor(int anchorId, @Nullable View view) {
            this.anchorId = anchorId;
            this.view = view;
        }
    }

    public final String key;
    public final Anchor anchor;
    public final int title;
    public final int description;
    public final String info;
    public final String version;

    public TooltipStep(String key, View view, int title, int description, String info, String version) {
        // A view without an id gives View.NO_ID here, and only that id is kept when the step is
        // parcelled or stored.
        this(key, new Anchor(view.getId(), view), title, description, info, version);
    }

    TooltipStep(String key, Anchor anchor, int title, int description, String info, String version) {
        this.key = key;
        this.anchor = anchor;
        this.title = title;
        this.description = description;
        this.info = info;
        this.version = version;
    }

    /**
     * The step as stored in the preferences, without its view.
     */
    public static String toJson(TooltipStep step) {
        try {
            return new JSONObject()
                    .put("key", step.key)
                    .put("anchor_id", step.anchor.anchorId)
                    .put("title", step.title)
                    .put("description", step.description)
                    .put("info", step.info)
                    .put("version", step.version)
                    .toString();
        } catch (JSONException e) {
            // A step that can't be serialised is stored as an empty object rather than making the
            // caller fail.
            return "{}";
        }
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in TooltipData: key, anchor id, title,
        // description, info, version.
        dest.writeString(key);
        dest.writeInt(anchor.anchorId);
        dest.writeInt(title);
        dest.writeInt(description);
        dest.writeString(info);
        dest.writeString(version);
    }

    /**
     * A step read back from a parcel: the anchor keeps its id but has no view.
     */
    public static final class TooltipData extends TooltipStep {

        public TooltipData(Parcel in) {
            // Java evaluates constructor arguments left to right, so the fields are read in the
            // order writeToParcel wrote them.
            super(in.readString(), new Anchor(in.readInt(), null), in.readInt(), in.readInt(), in.readString(), in.readString());
        }
    }
}
