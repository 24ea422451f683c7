/*
 * Handles a search submitted from the channels toolbar. Unless the fragment already has an active
 * search, it opens the search results screen with the text, then empties and closes the toolbar
 * search.
 */
package app.qualebex.listeners;

import it.qualebex.qualebex.ui.filtered.content.SearchContentsActivity;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;
import it.qualebex.qualebex.ui.utils.CNToolbar;

public final class SearchSubmitListener extends CNToolbar.OnSearchListener {

	public final ChannelsFragment fragment;

	public SearchSubmitListener(final ChannelsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSubmit(String text) {
		if (fragment.activeSearch != null) {
			return;
		}

		SearchContentsActivity.start(text, fragment.getContext());
		fragment.toolbar.setSearchValue("");
		fragment.toolbar.endSearch();
	}
}
