package search;

import app.listeners.FilterResultCallback;
import it.qualebex.qualebex.dataAdapters.BottomSheetCommentAdapter;
import it.qualebex.qualebex.ui.content.ContentAdapter;

/**
 * Follows the text input of a comment list: when the input is no longer the selected row, the
 * keyboard of the page that hosts it goes away.
 */
public final class SearchInputController {

    public final ContentAdapter.CommentableItem keyboardHelper;

    public SearchInputController(ContentAdapter.CommentableItem keyboardHelper, BottomSheetCommentAdapter adapter) {
        this.keyboardHelper = keyboardHelper;
        // Registered in the constructor, so adapter must not be null; kind 0 picks the behaviour
        // of FilterResultCallback.
        adapter.setCommentSelectionListener(new FilterResultCallback(this, 0));
    }
}
