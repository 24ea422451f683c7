package it.qualebex.qualebex.ui.utils;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The click, editor and key listeners of CNToolbar.
 */
public final class ToolbarListeners {

    /**
     * Kind 0 is the search icon (opens the search), 1 the icon of the open search (closes it),
     * 2 the delete icon (clears the text), 3 the back arrow.
     */
    public static final class ToolbarClickListener implements View.OnClickListener {
        public final CNToolbar toolbar;
        public final int kind;

        public ToolbarClickListener(CNToolbar toolbar, int kind) {
            this.toolbar = toolbar;
            this.kind = kind;
        }

        @Override
        public void onClick(View v) {
            // Any kind other than 0 to 2 falls through to the back arrow.
            switch (kind) {
                case 0:
                    toolbar.startSearch();
                    return;
                case 1:
                    toolbar.endSearch();
                    return;
                case 2:
                    // Only the text is cleared; the search stays open.
                    toolbar.searchEdit.setText("");
                    return;
                default:
                    toolbar.activity.onBackPressed();
            }
        }
    }

    /**
     * The keyboard's search or done key submits the typed text and closes the keyboard.
     */
    public static final class ToolbarEditorActionListener implements TextView.OnEditorActionListener {
        public final CNToolbar toolbar;

        public ToolbarEditorActionListener(CNToolbar toolbar) {
            this.toolbar = toolbar;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // A hardware Enter counts only on key down, so one press, which sends both down and
            // up, submits once.
            boolean submit = actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);
            // Returning false leaves other editor actions to the default handling.
            if (!submit) return false;

            String value = v.getText().toString();
            // Texts shorter than the minimum search length are not submitted.
            if (value.trim().length() < toolbar.minSearchLength) return true;
            toolbar.keyboardUtil.hideKeyboard();
            if (toolbar.searchListener != null) toolbar.searchListener.onSubmit(value);
            return true;
        }
    }

    /**
     * Back pressed in the open search closes the search instead of the screen.
     */
    public static final class ToolbarKeyListener implements View.OnKeyListener {
        public final CNToolbar toolbar;

        public ToolbarKeyListener(CNToolbar toolbar) {
            this.toolbar = toolbar;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acting only on key up means one press closes the search once, and only while it is
            // open.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && toolbar.isSearchOpen()) {
                toolbar.endSearch();
                return true;
            }
            // Otherwise the key is not consumed, so back reaches the screen.
            return false;
        }
    }
}
