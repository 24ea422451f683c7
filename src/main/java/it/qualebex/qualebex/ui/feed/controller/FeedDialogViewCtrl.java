package it.qualebex.qualebex.ui.feed.controller;

import android.app.Activity;
import android.view.View;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.AppResources;

/**
 * Look of the layer behind feed dialogs and progress, and the states a feed author can be in for
 * the signed-in user.
 */
public class FeedDialogViewCtrl {

    public enum Block {
        BLOCKED, UNBLOCKED
    }

    public enum Follow {
        FOLLOW, UNFOLLOW
    }

    public final Activity activity;

    public FeedDialogViewCtrl(Activity activity) {
        this.activity = activity;
    }

    /**
     * The page shows dimmed through the view, and taps stop at it.
     */
    public void setViewBackground(View view) {
        // A null view is ignored, so callers need not check before passing one.
        if (view == null) return;
        view.setBackgroundColor(ContextCompat.getColor(activity, AppResources.color.feed_dialog_background));
        view.setClickable(true);
    }
}
