/*
 * Hides the given view when an image load succeeds and shows it when the load fails; the
 * infographic carousel passes its progress view here.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;

import it.qualebex.qualebex.utils.ImageLoader;

public final class ViewVisibilityImageListener implements ImageLoader.ImageLoadListener {

  public final View view;

  public ViewVisibilityImageListener(View view) {
    this.view = view;
  }

  @Override
  public void onError() {
    view.setVisibility(View.VISIBLE);
  }

  @Override
  public void onSuccess() {
    view.setVisibility(View.GONE);
  }
}
