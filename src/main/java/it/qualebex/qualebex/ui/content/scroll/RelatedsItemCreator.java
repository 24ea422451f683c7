/*
 * Parcelable creator for RelatedsHolder.RelatedsItem; it reads nothing from the Parcel and builds
 * each item with the no-argument constructor.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

public final class RelatedsItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new RelatedsHolder.RelatedsItem();
    }

    @Override
    public final Object[] newArray(int i) {
        return new RelatedsHolder.RelatedsItem[i];
    }
}
