/*
 * Rebuilds TooltipStep.TooltipData objects from a Parcel and allocates typed arrays of them, as
 * Android's Parcelable unmarshalling requires.
 */
package it.qualebex.qualebex.ui.tooltip;

import android.os.Parcel;
import android.os.Parcelable;

public final class TooltipStepCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new TooltipStep.TooltipData(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new TooltipStep.TooltipData[size];
	}
}
