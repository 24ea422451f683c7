package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a TableContentItem from a parcel; arrays are typed to that class.
 */
public final class TableContentItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new TableContentHolder.TableContentItem(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new TableContentHolder.TableContentItem[i];
    }
}
