/*
 * Supplies the pages of an infographic carousel, one per attachment, plus an empty trailing page
 * when looping is on. Each image page shows its progress view until ImageLoader reports through
 * ViewVisibilityImageListener, which hides the view on success and leaves it visible on error.
 * Page objects are the views themselves, which lets isViewFromObject compare by identity and
 * destroyItem remove the object directly.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.usercontent.Attachment;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.List;

public final class InfographicPagerAdapter extends PagerAdapter {

  public final List<Attachment> items;
  public final boolean looping;

  public InfographicPagerAdapter(List<Attachment> items, boolean looping) {
    this.items = items;
    this.looping = looping;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  /**
   * A null list gives 0 pages whether or not looping is on, so instantiateItem is never asked for
   * a page in that case.
   */
  @Override
  public int getCount() {
    // When looping, an extra empty page follows the images
    return items != null ? looping ? items.size() + 1 : items.size() : 0;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View view;
    // With 3 attachments and looping on, positions 0 to 2 get images and position 3 gets the empty
    // layout.
    if (looping && position > items.size() - 1) {
      view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_gallery_info_empty_item, null);
      container.addView(view);
    } else {
      view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_gallery_info_item, null);
      container.addView(view);
      View progressView = view.findViewById(R.id.progress);
      progressView.setVisibility(View.VISIBLE);
      // Pages whose attachment is null or has no URI still appear, with the progress view left
      // visible.
      if (items != null && !items.isEmpty() && items.get(position) != null) {
        Attachment attachment = items.get(position);
        if (attachment != null && attachment.getUri() != null) {
          String url = attachment.getUri();
          ImageLoader.load(new ContentImage(url).getOriginal(ContentImage.Quality.HIGH), view.findViewById(R.id.block_info_gallery), new ViewVisibilityImageListener(progressView));
        }
      }
    }
    return view;
  }
}
