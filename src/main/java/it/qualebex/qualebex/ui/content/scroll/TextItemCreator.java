package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a TextItem from a parcel for Parcelable restoration.
 */
public final class TextItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new TextHolder.TextItem(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new TextHolder.TextItem[i];
    }
}
