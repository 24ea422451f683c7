/*
 * Describes what may be done in a content's comment section: reading, writing, and answering
 * within threads. The flags are derived once from a response code in the JSON constructor and
 * stored alongside the base URL and content id they were built for. The object can be parceled,
 * with the Parcel constructor reading in the same order that writeToParcel writes.
 */
package it.qualebex.qualebex.core.models.comment;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import creators.IndexedCreator;

public class CommentsOptions implements Parcelable {

    public static final Parcelable.Creator<CommentsOptions> CREATOR = new IndexedCreator(27);

    public final String baseUrl;
    public final String contentId;
    public boolean canRead;
    public boolean canWrite;
    public boolean canAnswer;

    public CommentsOptions(Parcel in) {
        baseUrl = in.readString();
        contentId = in.readString();
        canRead = in.readByte() != 0;
        canWrite = in.readByte() != 0;
        canAnswer = in.readByte() != 0;
    }

    /**
     * code is required. COMMENTS_CLOSED allows reading only, COMMENTS_DISABLED allows nothing, and
     * any other code allows reading and writing. canAnswer is then true only when
     * response.threaded is true, so any other code with a response of {"threaded": true} sets all
     * three flags. canWrite and canAnswer keep their default false in the first two cases.
     */
    public CommentsOptions(String baseUrl, String contentId, final JSONObject jsonObject) throws JSONException {

        this.baseUrl = baseUrl;
        this.contentId = contentId;

        String code = jsonObject.getString("code");

        if (code.equals("COMMENTS_CLOSED")) {
            canRead = true;
        } else if (code.equals("COMMENTS_DISABLED")) {
            canRead = false;
        } else {
            canRead = true;
            canWrite = true;
            JSONObject response = jsonObject.optJSONObject("response");
            if (response != null) {
                canAnswer = response.optBoolean("threaded", false);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(baseUrl);
        dest.writeString(contentId);
        dest.writeByte((byte) (canRead ? 1 : 0));
        dest.writeByte((byte) (canWrite ? 1 : 0));
        dest.writeByte((byte) (canAnswer ? 1 : 0));
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getContentId() {
        return contentId;
    }

    public boolean canRead() {
        return canRead;
    }

    public boolean canWrite() {
        return canWrite;
    }

    public boolean canAnswer() {
        return canAnswer;
    }
}
