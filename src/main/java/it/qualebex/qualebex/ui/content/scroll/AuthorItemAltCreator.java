package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds the same AuthorItem as AuthorItemCreator from a parcel.
 */
public final class AuthorItemAltCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new AuthorHolder.AuthorItem(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AuthorHolder.AuthorItem[i];
    }
}
