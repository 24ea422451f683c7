/*
 * Handles taps on a video gallery item. With no video, the item's article opens in an external
 * browser; otherwise the video plays full screen at SD quality through VideoFullscreenActivity.
 * The mode chosen at construction does not change the outcome, since mode 0 and every other mode
 * run the same steps.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.content.Intent;
import android.view.View;

import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.recommendations.RecommendationsLauncher;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;

public final class VideoGalleryClickListener implements View.OnClickListener {

  public final BlockItemNews item;
  public final ContentVideo video;
  public final int mode;
  public final VideoGalleryFragment fragment;

  public VideoGalleryClickListener(VideoGalleryFragment fragment, ContentVideo video, BlockItemNews item, int mode) {
    this.mode = mode;
    this.fragment = fragment;
    this.video = video;
    this.item = item;
  }

  @Override
  public void onClick(View view) {
    switch (mode) {
      case 0:
        // A null video is the only condition that selects the browser path, and the article URI is
        // taken from the item as it stands.
        if (video == null) {
          RecommendationsLauncher.openInExternalBrowser(view.getContext(), item.getArticleUri());
        } else {
          Intent intent = new Intent(fragment.getActivity(), VideoFullscreenActivity.class);
          intent.putExtra("videoPath", video.getUrl(ContentVideo.Quality.SD));
          fragment.startActivity(intent);
        }
        break;
      default:
        if (video == null) {
          RecommendationsLauncher.openInExternalBrowser(view.getContext(), item.getArticleUri());
        } else {
          Intent intent = new Intent(fragment.getActivity(), VideoFullscreenActivity.class);
          intent.putExtra("videoPath", video.getUrl(ContentVideo.Quality.SD));
          fragment.startActivity(intent);
        }
        break;
    }
  }
}
