/*
 * Drives an infographic carousel's analytics and its exit into the linked content from ViewPager
 * callbacks. onPageSelected records in the fragment's pagerResetPending flag whether the page
 * after the last attachment was reached, and onPageScrollStateChanged reads that flag once
 * scrolling settles to open the content URL. Start tracking fires on page 1. Completion fires on
 * the last image when there is no valid link, or on the extra page when there is one.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import androidx.viewpager.widget.ViewPager;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.content.multimedia.ContentData;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.core.models.usercontent.Attachment;
import it.qualebex.qualebex.ui.content.ContentActivity;

import java.util.List;

/**
 * Scrolling past the last page of the infographic opens the linked content
 */

public final class InfographicPageListener implements ViewPager.OnPageChangeListener {

  public final List<Attachment> attachments;
  public final ContentData content;
  public final InfographicGalleryFragment fragment;
  public final String url;

  public InfographicPageListener(InfographicGalleryFragment fragment, List<Attachment> attachments, ContentData content, String url) {
    this.attachments = attachments;
    this.content = content;
    this.fragment = fragment;
    this.url = url;
  }

  @Override
  public void onPageScrollStateChanged(int state) {

    // Opening waits for SCROLL_STATE_IDLE, so the content is launched only after the swipe onto
    // the extra page has fully settled.
    if (InfographicGalleryFragment.isValidText(url) && fragment.pagerResetPending && state == ViewPager.SCROLL_STATE_IDLE && fragment.rootView != null) {
      BlockItemNews news = fragment.news;
      if (news != null && url != null) {

        // Any video model or attached video opens the content in dark mode.
        boolean isVideo = news.getModel().equalsIgnoreCase("video") || fragment.news.getVideo() != null;

        String contentUrl = ContentCtrl.getContentUrl(fragment.news.getBaseUrl(), url);
        ContentActivity.openUrl(contentUrl, 0, isVideo ? ContentActivity.DARK_MODE : ContentActivity.LIGHT_MODE, fragment.rootView.getContext());
      }
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    // With 3 attachments the images sit at positions 0 to 2, so only the extra page at position 3
    // sets the flag. It must be set before the branch below, which reads it.
    fragment.pagerResetPending = attachments.size() == position;

    if (position == 1) {
      fragment.trackHomeStart();
      fragment.analytics.trackInfographicCarouselStart(fragment.news, content.getRatio(), InfographicGalleryFragment.isValidText(url), url);
    } else if (!InfographicGalleryFragment.isValidText(url) && attachments.size() - 1 == position || InfographicGalleryFragment.isValidText(url) && fragment.pagerResetPending) {
      fragment.trackHomeCompleted();
      fragment.trackHomeCompletedFirstTime();
      QualeBexAnalytics analytics = fragment.analytics;
      // The last argument is true only when the news id is known and listed in hiddenIds.
      analytics.trackInfographicCarouselCompleted(fragment.news, content.getRatio(), InfographicGalleryFragment.isValidText(url), url, fragment.newsId != null && InfographicGalleryFragment.hiddenIds.contains(fragment.newsId));
    }
  }
}
