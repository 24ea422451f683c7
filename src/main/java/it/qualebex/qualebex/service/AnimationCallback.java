package it.qualebex.qualebex.service;

import android.view.animation.Animation;

import it.qualebex.qualebex.ui.fragments.blocks.VerticalVideoFragment;
import it.qualebex.qualebex.ui.utils.AnimationEndListener;

/**
 * Shared animation listener; kind 2 is the title fade-in of VerticalVideoFragment and marks the
 * titles as shown once it ends.
 */
public final class AnimationCallback extends AnimationEndListener {
    public final Object target;
    public final int kind;

    public AnimationCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Every kind falls through to the default branch, so target must be a
        // VerticalVideoFragment whatever the kind; any other object fails the cast.
        switch (kind) {
            default:
                ((VerticalVideoFragment) target).hasStarted = true;
        }
    }
}
