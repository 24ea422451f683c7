/*
 * Handles taps on a social news block in one of two modes fixed at construction. Mode 0 plays the
 * item's video full screen at SD quality, and any other mode opens the item's image in the
 * gallery.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.content.Intent;
import android.view.View;

import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;

public final class SocialClickListener implements View.OnClickListener {

  public final BlockItemNews item;
  public final int mode;
  public final SocialFragment fragment;

  public SocialClickListener(SocialFragment fragment, BlockItemNews item, int mode) {
    this.mode = mode;
    this.fragment = fragment;
    this.item = item;
  }

  @Override
  public void onClick(View view) {
    switch (mode) {
      case 0: {
        Intent intent = new Intent(fragment.getActivity(), VideoFullscreenActivity.class);
        // The video URL reaches VideoFullscreenActivity under the extra key "videoPath".
        intent.putExtra("videoPath", item.getVideo().getUrl(ContentVideo.Quality.SD));
        fragment.startActivity(intent);
        break;
      }
      default:
        GalleryActivity.start(item.getImage(), fragment.getContext());
        break;
    }
  }
}
