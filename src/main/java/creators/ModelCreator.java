/*
 * Parcelable creator shared by four models, choosing the parcel constructor and the array type by
 * kind. createFromParcel and newArray switch on kind in the same way, so the objects read and the
 * arrays built for them always have the same element type.
 */
package creators;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.ApiURL;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.BlockChannel;

/**
 * The CREATOR of several models, chosen by kind: 13 AdResponse, 14 ApiURL, 15 Block,
 * 16 BlockChannel.
 */
public final class ModelCreator implements Parcelable.Creator {

    public final int kind;

    public ModelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        // Only 13, 14 and 15 are tested; any other kind, not only 16, reads a BlockChannel.
        switch (kind) {
            case 13:
                return new AdResponse(in);
            case 14:
                return new ApiURL(in);
            case 15:
                return new Block(in);
            default:
                return new BlockChannel(in);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // Mirrors createFromParcel: kind 15 gives new Block[size], and any unlisted kind gives a
        // BlockChannel array.
        switch (kind) {
            case 13:
                return new AdResponse[size];
            case 14:
                return new ApiURL[size];
            case 15:
                return new Block[size];
            default:
                return new BlockChannel[size];
        }
    }
}
