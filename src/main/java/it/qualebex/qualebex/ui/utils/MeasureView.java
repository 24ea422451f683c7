/*
 * Delivers a view's width and height to an OnMeasureListener, either at once or after layout.
 */
package it.qualebex.qualebex.ui.utils;

import android.view.View;

import tasks.DelayedSearchRunnable;

public class MeasureView {

    public static void measure(View view, OnMeasureListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutMeasureListener(view, listener));
    }

    public static void measureIfNeeded(
            View view,
            OnMeasureListener listener
    ) {
        // The report is deferred only when both sizes are zero or less, so a view of width 0 and
        // height 10 reports (0, 10) at once.
        if (view.getHeight() <= 0 && view.getWidth() <= 0) {
            view.post(new DelayedSearchRunnable(24, listener, view));
        } else {
            listener.onMeasure(view.getWidth(), view.getHeight());
        }
    }

    public interface OnMeasureListener {
        void onMeasure(int width, int height);
    }
}
