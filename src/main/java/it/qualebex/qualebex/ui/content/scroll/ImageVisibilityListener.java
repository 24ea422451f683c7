/*
 * Image load callback that shows or collapses an ImageHolder's row depending on whether its image
 * loaded, by rewriting the row's RecyclerView layout height and visibility.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.utils.ImageLoader;

public final class ImageVisibilityListener implements ImageLoader.ImageLoadListener {
    public final ImageHolder holder;
    public final RecyclerView.LayoutParams layoutParams;

    public ImageVisibilityListener(ImageHolder holder, RecyclerView.LayoutParams layoutParams) {
        this.holder = holder;
        this.layoutParams = layoutParams;
    }

    @Override
    public final void onError() {
        // A zero height together with GONE collapses the row completely, so a failed image leaves
        // no empty gap in the list.
        layoutParams.height = 0;

        // The params object is changed in place, so it is set again to make the view pick up the
        // new height.
        holder.itemView.setLayoutParams(layoutParams);
        holder.itemView.setVisibility(View.GONE);
    }

    @Override
    public final void onSuccess() {
        // The row sizes itself to the loaded image.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        holder.itemView.setLayoutParams(layoutParams);
        holder.itemView.setVisibility(View.VISIBLE);
    }
}
