/*
 * Turns a Parcel back into one of several model types, or makes a typed array of that type,
 * depending on the kind number given at construction. The two methods use the same kind-to-type
 * mapping, so one instance always yields objects and arrays of a single type.
 */
package creators;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;

import java.util.Date;

/**
 * The CREATOR of several models, chosen by kind: 24 SubscriptionOption, 25 Comment,
 * 26 CommentAuthor, 27 CommentsOptions.
 */
public final class IndexedCreator implements Parcelable.Creator {

    /**
     * Selects the model type. Only 24, 25 and 26 have their own cases; any other value, such as 27
     * or 99, falls through to CommentsOptions.
     */
    public final int kind;

    public IndexedCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        switch (kind) {
            case 24:
                return new SubscriptionOption(in);
            case 25:
                return new Comment(in);
            case 26:
                // CommentAuthor has no Parcel constructor: read the fields in the order its
                // writeToParcel writes them.
                CommentAuthor author = new CommentAuthor();
                // These reads must keep exactly the field order the writer used. Inserting,
                // dropping or reordering a read shifts every later field.
                author.title = in.readString();
                author.name = in.readString();
                author.id = in.readString();
                author.uri = in.readString();
                // A boolean travels as one byte, and any nonzero byte reads as true.
                author.hasPicture = in.readByte() != 0;
                author.pictureUrl = in.readString();
                author.biography = in.readString();
                author.city = in.readString();
                author.zone = in.readString();
                author.year = in.readString();
                author.score = in.readString();
                author.rank = in.readString();
                author.createdAt = (Date) in.readSerializable();
                return author;
            default:
                return new CommentsOptions(in);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // This switch must match the one in createFromParcel, so that each array's element type is
        // the type of the objects this creator builds.
        switch (kind) {
            case 24:
                return new SubscriptionOption[size];
            case 25:
                return new Comment[size];
            case 26:
                return new CommentAuthor[size];
            default:
                return new CommentsOptions[size];
        }
    }
}
