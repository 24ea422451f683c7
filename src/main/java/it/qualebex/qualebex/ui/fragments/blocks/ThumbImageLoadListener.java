package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * Load callback for a thumbnail image, matching the cover listener. onError and onSuccess set
 * different visibilities on the image.
 */
public final class ThumbImageLoadListener implements ImageLoader.ImageLoadListener {
    public final ImageViewWithMask image;
    public final ConstraintLayout.LayoutParams params;
    public final QualeBexTextView title;

    public ThumbImageLoadListener(ImageViewWithMask image, ConstraintLayout.LayoutParams params, QualeBexTextView title) {
        this.image = image;
        this.params = params;
        this.title = title;
    }

    @Override
    public final void onError() {
        // This edits the params object shared from the constructor and reapplies it to the title,
        // so the change persists across calls.
        params.endToEnd = 7;
        title.setLayoutParams(params);
        image.setVisibility(View.GONE);
    }

    @Override
    public final void onSuccess() {
        image.setVisibility(View.VISIBLE);
    }
}
