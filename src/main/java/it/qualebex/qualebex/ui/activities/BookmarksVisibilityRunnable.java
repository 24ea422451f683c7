/*
 * Switches the bookmarks screen's loading view on or off when run, so the change can be posted as
 * a Runnable; an action of 1 hides it and any other value shows it.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

public final class BookmarksVisibilityRunnable implements Runnable {
    public final int action;
    public final BookmarksActivity bookmarksActivity;

    public BookmarksVisibilityRunnable(BookmarksActivity bookmarksActivity, int action) {
        this.action = action;
        this.bookmarksActivity = bookmarksActivity;
    }

    @Override
    public final void run() {
        // Case 0 and the default both make the view visible, so only an action of exactly 1 hides
        // it; e.g. an action of 5 still shows the loader.
        switch (this.action) {
            case 0:
                this.bookmarksActivity.loadingView.setVisibility(View.VISIBLE);
                return;
            case 1:
                this.bookmarksActivity.loadingView.setVisibility(View.GONE);
                return;
            default:
                this.bookmarksActivity.loadingView.setVisibility(View.VISIBLE);
                return;
        }
    }
}
