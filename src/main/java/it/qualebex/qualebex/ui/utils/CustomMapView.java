package it.qualebex.qualebex.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.google.android.gms.maps.MapView;

/**
 * Map view for scrolling screens: while a finger is on the map, the parents may not take the
 * gesture, so panning the map does not scroll the page.
 */
public class CustomMapView extends MapView {

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        if (parent != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // From the first touch, the parents are told not to intercept the rest of the
                // gesture. This request travels up to every ancestor, including the scrolling
                // page.
                parent.requestDisallowInterceptTouchEvent(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Releasing on up and on cancel lets the page scroll again once the finger leaves
                // the map.
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
        // The map still gets every event; only the parents' interception changes.
        return super.dispatchTouchEvent(ev);
    }
}
