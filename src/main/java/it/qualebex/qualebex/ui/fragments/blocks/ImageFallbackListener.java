/*
 * Switches a news block between its image and a text fallback according to how an image load ends:
 * a failed load hides the placeholder view and shows the item's description, and a successful one
 * does the reverse.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;

import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

public final class ImageFallbackListener implements ImageLoader.ImageLoadListener {

  public final QualeBexTextView descriptionView;
  public final View placeholder;
  public final BlockItemNews item;

  public ImageFallbackListener(View placeholder, QualeBexTextView descriptionView, BlockItemNews item) {
    this.placeholder = placeholder;
    this.descriptionView = descriptionView;
    this.item = item;
  }

  @Override
  public void onError() {
    placeholder.setVisibility(View.GONE);
    // The description text is filled in only here, at the moment the view becomes visible.
    descriptionView.setText(item.getDescription());
    descriptionView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onSuccess() {
    placeholder.setVisibility(View.VISIBLE);
    descriptionView.setVisibility(View.GONE);
  }
}
