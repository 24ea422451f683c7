package com.google.android.exoplayer2.ui;

import android.view.View;

import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.feed.adapter.FeedGalleryAdapter;
import it.qualebex.qualebex.ui.fragments.blocks.ImageGalleryFragment;

/**
 * Shared click listener on a gallery image; the gallery opens at the tapped image. Kind 2 is a
 * FeedGalleryAdapter page, kind 3 an ImageGalleryFragment cell.
 */
public final class GalleryOpenClickListener implements View.OnClickListener {
    public final int position;
    public final int kind;
    public final Object target;

    public GalleryOpenClickListener(int position, int kind, Object target) {
        this.position = position;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // Any kind other than 2 is treated as an ImageGalleryFragment cell.
        switch (kind) {
            case 2:
                // position was fixed when the listener was built and must still index images when
                // the tap comes.
                GalleryActivity.start(((FeedGalleryAdapter) target).images, position, v.getContext());
                return;
            default:
                GalleryActivity.start(((ImageGalleryFragment) target).images, position, v.getContext());
        }
    }
}
