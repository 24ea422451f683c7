/*
 * Parcelable creator that rebuilds a ContentBillingHolder.ContentSubItem from a Parcel through its
 * Parcel constructor and allocates ContentSubItem arrays.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

public final class ContentSubItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ContentBillingHolder.ContentSubItem(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ContentBillingHolder.ContentSubItem[i];
    }
}
