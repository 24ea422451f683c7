/*
 * Parcelable creator for ApiURL.Parameter: createFromParcel passes the parcel straight to the
 * Parameter(Parcel) constructor, and newArray returns a Parameter array of the requested length.
 */
package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates {@link ApiURL.Parameter} instances from a {@link Parcel}.
 */
public final class ParameterCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new ApiURL.Parameter(parcel);
    }

    public final Object[] newArray(int i) {
        return new ApiURL.Parameter[i];
    }
}
