package app.qualebex.listeners;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.ui.fragments.BlockHomeLatestFragment;

/**
 * Loads the previous day of the latest list when its last row comes into view.
 */
public final class ScrollListener extends RecyclerView.OnScrollListener {

	public final BlockHomeLatestFragment fragment;

	public ScrollListener(final BlockHomeLatestFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Only scrolling down can start a load; fetchLatestData runs before dayOffset moves, so it
	 * reads the current day.
	 */
	@Override
	public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
		// Only scrolling down can reach the end; nothing starts while a load runs or once paging
		// has hit its day limit.
		if (dy <= 0 || fragment.loading || fragment.dataIntervalLocked || fragment.layoutManager == null)
			return;

		int lastVisible = fragment.layoutManager.findLastVisibleItemPosition();
		// While any row after the last visible one exists, the end has not been reached yet.
		if (lastVisible < fragment.layoutManager.getItemCount() - 1)
			return;

		// The day at dayOffset is asked for, then the offset moves on to the day before it.
		fragment.fetchLatestData(true);
		// The offset moves only after the request has started, so the next load asks for the day
		// before.
		fragment.dayOffset++;
	}
}
