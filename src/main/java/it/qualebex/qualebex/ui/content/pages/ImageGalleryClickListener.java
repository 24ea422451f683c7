/*
 * On click, starts the gallery activity with the image list from the owning image page fragment's
 * page arguments and that fragment's current context.
 */
package it.qualebex.qualebex.ui.content.pages;

import android.view.View;

import it.qualebex.qualebex.ui.activities.GalleryActivity;

public final class ImageGalleryClickListener implements View.OnClickListener {
    public final ImagePageFragment fragment;

    public ImageGalleryClickListener(ImagePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        GalleryActivity.start(fragment.pageArgs.images, fragment.getContext());
    }
}
