package it.qualebex.qualebex.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for the views of one activity.
 */
public class KeyboardUtil {

    public final Activity activity;

    public KeyboardUtil(Activity activity) {
        this.activity = activity;
    }

    public InputMethodManager getInputManager() {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Hides the keyboard from the focused view; with no focused view the window's decor view is
     * used.
     */
    public void hideKeyboard() {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token still lets the keyboard be hidden.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = getInputManager();
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Opens the keyboard for the view that has the focus.
     */
    public void showKeyboard() {
        View view = activity.getCurrentFocus();
        InputMethodManager imm = getInputManager();
        // With no focused view, nothing is shown.
        if (view != null && imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Focuses the field and opens the keyboard for it.
     */
    public void showKeyboard(EditText editText) {
        // The view is focused first, because showSoftInput acts on the view that has the input
        // focus.
        editText.requestFocus();
        InputMethodManager imm = getInputManager();
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
