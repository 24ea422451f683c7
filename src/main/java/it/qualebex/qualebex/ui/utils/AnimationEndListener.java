package it.qualebex.qualebex.ui.utils;

import android.view.animation.Animation;

/**
 * Animation listener for subclasses that only need the end of the animation.
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {

    /**
     * Start and repeat do nothing, so a subclass only has to implement onAnimationEnd.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
