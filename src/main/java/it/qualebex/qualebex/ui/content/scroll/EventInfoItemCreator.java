/*
 * Parcel creator whose instances and arrays are typed EventInfoHolder.EventInfoItem, so casts of
 * its results hold.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an EventInfoItem from a parcel.
 */
public final class EventInfoItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new EventInfoHolder.EventInfoItem(parcel);
    }

    /**
     * Returns an array of i empty slots for Parcel to fill.
     */
    @Override
    public final Object[] newArray(int i) {
        return new EventInfoHolder.EventInfoItem[i];
    }
}
