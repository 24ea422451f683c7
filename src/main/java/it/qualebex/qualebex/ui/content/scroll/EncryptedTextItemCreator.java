/*
 * Parcelable creator that rebuilds an EncryptedTextHolder.EncryptedTextItem from a Parcel through
 * its Parcel constructor and allocates arrays of it.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;

public final class EncryptedTextItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new EncryptedTextHolder.EncryptedTextItem(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new EncryptedTextHolder.EncryptedTextItem[i];
    }
}
