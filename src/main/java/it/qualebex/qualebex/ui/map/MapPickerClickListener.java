/*
 * Handles the location picker's cancel and confirm buttons.
 */
package it.qualebex.qualebex.ui.map;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Mode 0 goes back, any other mode returns the picked address and coordinates.
 */
public final class MapPickerClickListener implements View.OnClickListener {

    public final MapActivity activity;
    public final int mode;

    public MapPickerClickListener(MapActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity.onBackPressed();

                break;
            default:
                // Confirm does nothing until both a position and a non-empty address text exist.
                // Then it returns both as RESULT_OK and finishes.
                if (activity.selectedLatLng != null && activity.addressText != null && (activity.addressText.getText() != null) && !activity.addressText.getText().toString().isEmpty()) {
                    Intent intent = new Intent();

                    // The caller reads the result under these three extra keys.
                    intent.putExtra("activity.loc.picker.address", activity.addressText.getText().toString());
                    intent.putExtra("activity.loc.picker.latitude", activity.selectedLatLng.latitude);
                    intent.putExtra("activity.loc.picker.longitude", activity.selectedLatLng.longitude);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
        }
    }
}
