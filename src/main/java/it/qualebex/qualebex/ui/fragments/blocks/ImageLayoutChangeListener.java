/*
 * Reloads a fragment's image whenever its view is laid out at a size that maps to a different
 * optimized URL. The fragment's loadedImageUrl serves as the shared record of what was last
 * requested.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;

import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;

public final class ImageLayoutChangeListener implements View.OnLayoutChangeListener {

  public final ContentImage image;
  public final NewsSingleFragment fragment;

  public ImageLayoutChangeListener(NewsSingleFragment fragment, ContentImage image) {
    this.fragment = fragment;
    this.image = image;
  }

  @Override
  public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    String url = image.getOptimizedUrl(right - left, bottom - top);
    // Comparing URLs rather than sizes means repeated layouts at the same size, or at sizes that
    // map to the same URL, start no new load.
    if (!url.equals(fragment.loadedImageUrl)) {
      ImageLoader.load(url, fragment.imageView);
      fragment.loadedImageUrl = url;
    }
  }
}
