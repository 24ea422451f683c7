/*
 * Acts as a one-shot global layout listener that reports a view's size once layout has run.
 */
package it.qualebex.qualebex.ui.utils;

import android.view.View;
import android.view.ViewTreeObserver;

public final class LayoutMeasureListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View view;
    public final MeasureView.OnMeasureListener listener;

    public LayoutMeasureListener(View view, MeasureView.OnMeasureListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing itself first makes the report happen once, so later layout passes do not call
        // onMeasure again.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int width = view.getWidth();
        int height = view.getHeight();
        this.listener.onMeasure(width, height);
    }
}
