/*
 * Represents one comment on a piece of content, built from a JSON object, from a UserModel plus
 * typed text, or from a Parcel. Replies are nested in subComments, while threadId and parentId
 * link a comment to its thread root and its direct parent. Like state is a flag plus a counter,
 * and setLiked changes the two together. Parceling is recursive: each reply is written and read
 * with the same field order and CREATOR as its parent.
 */
package it.qualebex.qualebex.core.models.comment;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.dataModels.UserModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import creators.IndexedCreator;

public class Comment implements Parcelable {

    public final String id;
    public final CommentAuthor author;
    public Date created;
    public String content;
    public String threadId;
    public String parentId;
    public String parentAuthorName;
    public int likesCount = 0;
    public String contentTitle;
    public String contentId;
    public boolean liked;
    public boolean ignored;
    public String domain;
    public String authorName;

    /**
     * Starts empty so addSubComment and addSubComments work on JSON-built and UserModel-built
     * comments; the Parcel constructor replaces it with the list read from the parcel.
     */
    public ArrayList<Comment> subComments = new ArrayList<>();

    /**
     * Mirrors the write order in writeToParcel. created, likesCount, liked and authorName are
     * parceled after the other fields, so they survive a round trip.
     */
    public Comment(Parcel in) {
        id = in.readString();
        content = in.readString();
        threadId = in.readString();
        parentId = in.readString();
        author = in.readParcelable(CommentAuthor.class.getClassLoader());
        // Uses this class's own CREATOR, so replies of replies are rebuilt to any depth.
        subComments = in.createTypedArrayList(CREATOR);
        contentTitle = in.readString();
        contentId = in.readString();
        domain = in.readString();
        parentAuthorName = in.readString();
        ignored = in.readByte() != 0;
        created = (Date) in.readSerializable();
        likesCount = in.readInt();
        liked = in.readByte() != 0;
        authorName = in.readString();
    }

    public static final Parcelable.Creator<Comment> CREATOR = new IndexedCreator(25);

    /**
     * id, content, domain and thread.id are required and throw JSONException when missing; author,
     * ignored, object, parent and reactions are optional.
     */
    public Comment(final JSONObject jsonObject) throws JSONException {

        id = jsonObject.getString("id");
        content = jsonObject.getString("content");
        domain = jsonObject.getString("domain");
        authorName = jsonObject.optString("author");
        ignored = jsonObject.optBoolean("ignored", false);

        JSONObject threadObject = jsonObject.getJSONObject("thread");
        threadId = threadObject.getString("id");

        JSONObject objectObject = jsonObject.optJSONObject("object");
        if (objectObject != null) {
            // Once an "object" entry exists, both its title and its id must be present or the
            // constructor throws.
            contentTitle = objectObject.getString("title");
            contentId = objectObject.getString("id");
        }

        JSONObject parentObject = jsonObject.optJSONObject("parent");
        // A missing parent, or a parent without an id, leaves parentId null, marking a top-level
        // comment.
        if (parentObject != null && parentObject.has("id")) {
            parentId = parentObject.getString("id");
        }

        // optInt yields 0 when "reactions" is absent.
        likesCount = jsonObject.optInt("reactions");
        try {
            // The pattern has no zone, so the time is read in the device's default zone and any
            // text after the seconds is ignored. A malformed value falls back to the current time,
            // but a missing created_at key throws JSONException, which this catch does not cover.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ITALY);
            created = sdf.parse(jsonObject.getString("created_at"));
        } catch (ParseException e) {
            created = new Date();
        }

        // The author is parsed from this same top-level object, which CommentAuthor reads through
        // its "user" and "author" keys.
        author = new CommentAuthor(jsonObject);
    }

    /**
     * With no parent, threadId equals the comment's own id, making it a thread root. With a
     * parent, it joins the parent's thread and records the parent's id and author name. domain
     * stays null and likesCount stays 0.
     */
    public Comment(UserModel userModel, String comment, String id, String contentId, @Nullable Comment parentCommentId) {
        super();
        this.id = id;
        this.content = comment;
        this.threadId = id;
        if (parentCommentId != null) {
            threadId = parentCommentId.getThreadId();
            parentId = parentCommentId.getId();
            parentAuthorName = parentCommentId.getAuthorName();
        }
        this.contentId = contentId;
        this.contentTitle = "";
        this.created = new Date();
        this.author = new CommentAuthor(userModel);
        this.authorName = userModel.getDisplayName();
    }

    /**
     * Only this method stamps parentAuthorName on the reply; addSubComments appends the given
     * comments as they are.
     */
    public void addSubComment(Comment comment, String parentAuthorName) {
        comment.setParentAuthorName(parentAuthorName);
        subComments.add(comment);
    }

    public void addSubComments(List<Comment> comments) {
        subComments.addAll(comments);
    }

    public void setParentAuthorName(String parentAuthorName) {
        this.parentAuthorName = parentAuthorName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must stay identical to the Parcel constructor; writeTypedList writes each reply
     * through this same method.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(content);
        dest.writeString(threadId);
        dest.writeString(parentId);
        dest.writeParcelable(author, flags);
        dest.writeTypedList(subComments);
        dest.writeString(contentTitle);
        dest.writeString(contentId);
        dest.writeString(domain);
        dest.writeString(parentAuthorName);
        dest.writeByte((byte) (ignored ? 1 : 0));
        dest.writeSerializable(created);
        dest.writeInt(likesCount);
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeString(authorName);
    }

    public CommentAuthor getAuthor() {
        return author;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public Date getCreated() {
        return created;
    }

    public String getDomain() {
        return domain;
    }

    public String getId() {
        return id;
    }

    public boolean getLiked() {
        return this.liked;
    }

    public void setLiked(boolean liked) {
        setLiked(liked, 0);
    }

    /**
     * increment is added with no bounds check. For example, likesCount 4 with setLiked(true, 1)
     * gives 5, and a later setLiked(false, -1) returns it to 4. The one-argument overload passes 0
     * and changes only the flag.
     */
    public void setLiked(boolean liked, int increment) {
        this.liked = liked;
        this.likesCount += increment;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentAuthorName() {
        return parentAuthorName;
    }

    /**
     * Returns the live list, so callers that add or remove entries change this comment's replies.
     */
    public List<Comment> getSubComments() {
        return subComments;
    }

    public String getThreadId() {
        return threadId;
    }

    public boolean isIgnored() {
        return ignored;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }
}
