package it.qualebex.qualebex.service;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shared animation listener on a view; kind 0 makes the view visible as it starts sliding in.
 */
public final class ViewAnimationListener implements Animation.AnimationListener {
    public final View view;
    public final int kind;

    public ViewAnimationListener(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Every kind takes the default branch, so the view is always made visible when the
        // animation starts. The end and repeat callbacks do nothing.
        switch (kind) {
            default:
                view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
