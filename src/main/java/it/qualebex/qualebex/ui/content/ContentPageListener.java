/*
 * Reacts to page changes in the content pager. It tells the advert fragment on the page being left
 * that it is hidden and the one on the new page that it is shown, lowering swipe sensitivity when
 * the new page has none. It hides the keyboard except on the last page, where a pending keyboard
 * request is served once, and it loads an impression for paginated bodies.
 */
package it.qualebex.qualebex.ui.content;

import androidx.viewpager2.widget.ViewPager2;

import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.ui.utils.verticalviewpager.VerticalPageSensibility;

public final class ContentPageListener extends ViewPager2.OnPageChangeCallback {

	public final ContentAdapter adapter;
	public final ContentBody body;

	public ContentPageListener(ContentAdapter contentAdapter, ContentBody body) {
		this.adapter = contentAdapter;
		this.body = body;
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
	}

	@Override
	public final void onPageSelected(int position) {
		// This reads adapter.currentPosition before the update below, so it is still the page
		// being left; moving the assignment above this would hide the new page's advert instead.
		if (adapter.advertFragments.get(adapter.currentPosition) != null) {
			adapter.advertFragments.get(adapter.currentPosition).onHide();
		}
		adapter.currentPosition = position;
		if (adapter.advertFragments.get(position) != null) {
			adapter.advertFragments.get(adapter.currentPosition).onShow();
		} else
			VerticalPageSensibility.setLowSensibility(adapter.viewPager);
		// The last page is getItemCount() - 1, so with 5 items only page 4 skips hiding the
		// keyboard.
		if (position != adapter.getItemCount() - 1)
			adapter.host.hideKeyboard();
		else {
			// The pending flag is cleared after use, so returning to the last page later does not
			// reopen the keyboard.
			if (adapter.commentsFragment != null && adapter.showKeyboardPending) {
				((ContentAdapter.CommentableItem) adapter.commentsFragment).showKeyboard(true);
				adapter.showKeyboardPending = false;
			}
		}
		if (body.getDetails().paginated())
			adapter.impressionTracker.loadImpression(position);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}
