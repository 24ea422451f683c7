package it.qualebex.qualebex.core.models.content.multimedia;

import it.qualebex.qualebex.core.models.usercontent.Attachment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The display settings a home item carries in its "data" object: autoplay, mute and show_title
 * flags, the infographic "attachments" and "ratio", and the "related" content.
 */
public class ContentData {

    /**
     * The infographic shape. Only the text "square" gives SQUARE; every other value, including
     * none, gives PORTRAIT.
     */
    public enum Ratio {
        SQUARE,
        PORTRAIT
    }

    public final boolean autoplay;
    public final boolean mute;
    public final boolean showTitle;
    public final List<Attachment> attachments;
    public final JSONObject related;
    public final Ratio ratio;

    /**
     * Missing flags are false, a missing "related" is an empty object and any ratio other than
     * "square" is portrait.
     */
    public ContentData(JSONObject data) {
        autoplay = data.optBoolean("autoplay", false);
        mute = data.optBoolean("mute", false);
        showTitle = data.optBoolean("show_title", false);

        // The list is never null. It stays empty when "attachments" is missing, and entries that
        // are not objects are skipped.
        attachments = new ArrayList<>();
        JSONArray attachmentsArray = data.optJSONArray("attachments");
        if (attachmentsArray != null) {
            for (int i = 0; i < attachmentsArray.length(); i++) {
                JSONObject attachment = attachmentsArray.optJSONObject(i);
                if (attachment != null) {
                    attachments.add(new Attachment(attachment));
                }
            }
        }

        JSONObject relatedObject = data.optJSONObject("related");
        // Never null, so callers can read keys from it without a check.
        related = relatedObject != null ? relatedObject : new JSONObject();

        // Calling equalsIgnoreCase on the literal means a missing ratio (read as "") is portrait,
        // and "SQUARE" also counts as square.
        ratio = "square".equalsIgnoreCase(data.optString("ratio")) ? Ratio.SQUARE : Ratio.PORTRAIT;
    }

    public boolean isAutoplay() {
        return autoplay;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public JSONObject getRelated() {
        return related;
    }

    public Ratio getRatio() {
        return ratio;
    }
}
