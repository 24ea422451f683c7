package it.qualebex.qualebex.ui.content.pages;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds VideoPage instances from a Parcel; arrays are typed for VideoPage.
 */
public final class VideoPageCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new VideoPageFragment.VideoPage(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new VideoPageFragment.VideoPage[size];
    }
}
