/*
 * Parses one feed entry from JSON into mostly final fields and carries it between components as a
 * Parcelable. The api, action and model strings become enums through small linear lookups. An
 * unknown api or action gives null, while an unknown model gives ARTICLE. Nested objects are
 * optional: data, object and user each give null when absent, and reaction is built from the whole
 * entry only when it has a reactions or reaction key. The parcel constructor reads fields in
 * exactly the order writeToParcel writes them, so both must change together.
 */
package it.qualebex.qualebex.dataModels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Reaction;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the community feed and of the subscription lists: a content, a comment or a
 * followable object (tag, zone, user) of a site.
 * JSON: {id, api, action, type, model, domain, title, subscribe, data{id}, object{id, name},
 * object_id, object_domain, user{…}, reactions, reaction, comments}.
 */
public class FeedModel implements Parcelable {

    /**
     * The feed api an entry comes from; getFeedType gives the name the server uses for it.
     */
    public enum FeedType {
        /**
         * Matched against the api string ignoring case after lowercasing the constant name, so
         * "tag", "TAG" and "Tag" all give TAG.
         */
        COMMENT, UB_USER, TAG, USER
    }

    /**
     * What the author of an entry did, for the entries that are an action rather than a content.
     */
    public enum FeedAction {
        /**
         * An action matching neither name leaves feedAction null.
         */
        COMMENT, SUBSCRIBE
    }

    /**
     * The kind of community content an entry shows.
     */
    public enum FeedModelType {
        ARTICLE, DISCUSSION, EVENT, PRODUCT, REPORT
    }

    /**
     * The followed or followable object of an entry.
     */
    public static class FeedObject {
        public final String id;
        public final String name;

        public FeedObject(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Required by Parcelable; it rebuilds an entry through the parcel constructor.
     */
    public static final Creator<FeedModel> CREATOR = new Creator<FeedModel>() {
        @Override
        public FeedModel createFromParcel(Parcel in) {
            return new FeedModel(in);
        }

        @Override
        public FeedModel[] newArray(int size) {
            return new FeedModel[size];
        }
    };

    public final String id;
    public final FeedType feedApi;
    public final FeedAction feedAction;
    public final FeedModelType modelType;
    public final String typeName;
    public final String domain;
    public final String title;
    public final String dataId;
    public final FeedObject object;
    public final ContentId contentId;
    public final User user;
    /**
     * subscribe, reaction and commentsCount are the only fields that change after parsing, through
     * the setters below; writeToParcel sends their current values.
     */
    public boolean subscribe;
    public Reaction reaction;
    public int commentsCount;

    public FeedModel(JSONObject json) {
        // A missing id stays null rather than becoming an empty string, so the contentId fallback
        // below also gets null.
        id = json.optString("id", null);
        // A missing api key reads as an empty string, which matches no constant and gives null.
        feedApi = parseFeedType(json.optString("api"));
        feedAction = parseFeedAction(json.optString("action"));
        modelType = parseModelType(json.optString("model"));
        // Unlike id, missing text fields read as empty strings.
        typeName = json.optString("type");
        domain = json.optString("domain");
        title = json.optString("title");
        subscribe = json.optBoolean("subscribe", false);

        JSONObject data = json.optJSONObject("data");
        // Null when data is missing or has no id.
        dataId = data != null ? data.optString("id", null) : null;

        JSONObject obj = json.optJSONObject("object");
        // Inside a present object, a missing id or name becomes an empty string.
        object = obj != null ? new FeedObject(obj.optString("id"), obj.optString("name")) : null;

        // The content the entry is about; the entry's own id when it names none.
        contentId = new ContentId(json.optString("object_id", id), json.optString("object_domain", domain));

        JSONObject author = json.optJSONObject("user");
        user = author != null ? new User(author) : null;

        // An entry with only a reaction key still gets a Reaction built from the whole JSON
        // object; one with neither key gets null.
        reaction = json.has("reactions") || json.has("reaction") ? new Reaction(json) : null;
        commentsCount = json.optInt("comments", 0);
    }

    /**
     * Must read each value in the same order and form in which writeToParcel writes it.
     */
    public FeedModel(Parcel in) {
        id = in.readString();
        feedApi = (FeedType) in.readSerializable();
        feedAction = (FeedAction) in.readSerializable();
        modelType = (FeedModelType) in.readSerializable();
        typeName = in.readString();
        domain = in.readString();
        title = in.readString();
        dataId = in.readString();
        // The flag byte says whether the two object strings follow; they are read id first, then
        // name.
        object = in.readByte() != 0 ? new FeedObject(in.readString(), in.readString()) : null;
        contentId = in.readParcelable(ContentId.class.getClassLoader());
        user = in.readParcelable(User.class.getClassLoader());
        subscribe = in.readByte() != 0;
        reaction = in.readParcelable(Reaction.class.getClassLoader());
        commentsCount = in.readInt();
    }

    /**
     * The entries of a reply's array, in order.
     */
    public static ArrayList<FeedModel> parseList(JSONArray array) throws JSONException {
        // A non-object element makes getJSONObject throw, and the exception leaves the method
        // without returning a list.
        ArrayList<FeedModel> feeds = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            feeds.add(new FeedModel(array.getJSONObject(i)));
        }
        return feeds;
    }

    /**
     * The name the server gives a feed api, such as "tag" for TAG or "ub_user" for UB_USER.
     */
    public static String getFeedType(FeedType type) {
        // Example: UB_USER gives "ub_user". parseFeedType uses this lowercase form too.
        return type.name().toLowerCase();
    }

    @Nullable
    private static FeedType parseFeedType(String name) {
        for (FeedType type : FeedType.values()) {
            if (getFeedType(type).equalsIgnoreCase(name)) return type;
        }
        return null;
    }

    @Nullable
    private static FeedAction parseFeedAction(String name) {
        for (FeedAction action : FeedAction.values()) {
            if (action.name().equalsIgnoreCase(name)) return action;
        }
        return null;
    }

    /**
     * Unknown or missing models read as ARTICLE.
     */
    private static FeedModelType parseModelType(String name) {
        for (FeedModelType type : FeedModelType.values()) {
            if (type.name().equalsIgnoreCase(name)) return type;
        }
        return FeedModelType.ARTICLE;
    }

    public String getId() {
        return id;
    }

    public FeedType getFeedApi() {
        return feedApi;
    }

    public FeedAction getFeedAction() {
        return feedAction;
    }

    public FeedModelType getModelType() {
        return modelType;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getDomain() {
        return domain;
    }

    public String getTitle() {
        return title;
    }

    public String getDataId() {
        return dataId;
    }

    public FeedObject getObject() {
        return object;
    }

    public ContentId getContentId() {
        return contentId;
    }

    public User getUser() {
        return user;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setIsSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    public Reaction getReaction() {
        return reaction;
    }

    public void setReaction(Reaction reaction) {
        this.reaction = reaction;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeSerializable(feedApi);
        dest.writeSerializable(feedAction);
        dest.writeSerializable(modelType);
        dest.writeString(typeName);
        dest.writeString(domain);
        dest.writeString(title);
        dest.writeString(dataId);
        // A flag byte plus two strings, because FeedObject is not Parcelable.
        dest.writeByte((byte) (object != null ? 1 : 0));
        if (object != null) {
            dest.writeString(object.id);
            dest.writeString(object.name);
        }
        // The nested contentId, user and reaction are written as Parcelables and read back with
        // their own class loaders.
        dest.writeParcelable(contentId, flags);
        dest.writeParcelable(user, flags);
        dest.writeByte((byte) (subscribe ? 1 : 0));
        dest.writeParcelable(reaction, flags);
        dest.writeInt(commentsCount);
    }
}
