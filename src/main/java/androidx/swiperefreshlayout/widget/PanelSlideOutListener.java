package androidx.swiperefreshlayout.widget;

import android.view.View;
import android.view.animation.Animation;

import it.qualebex.qualebex.ui.map.ChannelMapViewCtrl;
import it.qualebex.qualebex.ui.utils.AnimationEndListener;

/**
 * Shared animation listener; kind 1 removes the map details panel of ChannelMapViewCtrl once its
 * slide-out ends.
 */
public final class PanelSlideOutListener extends AnimationEndListener {
    public final Object target;
    public final int kind;

    public PanelSlideOutListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Every kind is handled as the map panel.
        switch (kind) {
            default:
                ChannelMapViewCtrl ctrl = (ChannelMapViewCtrl) target;
                // A panel shown again during the slide-out stays visible.
                if (!ctrl.visible) ctrl.container.setVisibility(View.GONE);
        }
    }
}
