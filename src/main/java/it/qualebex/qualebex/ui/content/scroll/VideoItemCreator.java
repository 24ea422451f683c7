package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a VideoItem from a parcel for Parcelable restoration.
 */
public final class VideoItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new VideoHolder.VideoItem(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new VideoHolder.VideoItem[i];
    }
}
