/*
 * Parcelable creator that rebuilds an AnalyticsTrackHolder.AnalyticsTrackItem from a Parcel
 * through its Parcel constructor and allocates typed arrays of it.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

public final class AnalyticsTrackItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new AnalyticsTrackHolder.AnalyticsTrackItem(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AnalyticsTrackHolder.AnalyticsTrackItem[i];
    }
}
