package it.qualebex.qualebex.ui.activities;

/**
 * Sets the bookmarks loading view visibility from action: 1 hides it, while 0 or any other value
 * shows it.
 */
public final class BookmarksVisibilityRunnable implements Runnable {
    public final int action;
    public final BookmarksActivity bookmarksActivity;

    public BookmarksVisibilityRunnable(BookmarksActivity bookmarksActivity, int action) {
        this.action = action;
        this.bookmarksActivity = bookmarksActivity;
    }

    @Override
    public final void run() {
        int i = this.action;
        BookmarksActivity activity = this.bookmarksActivity;
        switch (i) {
            case 0:
                // 0 and 8 are View.VISIBLE and View.GONE.
                activity.loadingView.setVisibility(0);
                return;
            case 1:
                activity.loadingView.setVisibility(8);
                return;
            default:
                activity.loadingView.setVisibility(0);
                return;
        }
    }
}
