package androidx.core.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shared touch listener; kinds 5 (DeleteAccountActivity) and 9 (UserProfileFragment) sit on a
 * progress overlay and swallow every touch, so the screen below can't be used while a request
 * runs.
 */
public final class BlockingTouchListener implements View.OnTouchListener {
    public final Object target;
    public final int kind;

    public BlockingTouchListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            default:
                // Consuming every event for every kind keeps touches from reaching the views
                // below.
                return true;
        }
    }
}
