package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a TagsItem from a parcel for Parcelable restoration.
 */
public final class TagsItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new TagsHolder.TagsItem(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new TagsHolder.TagsItem[i];
    }
}
