package it.qualebex.qualebex.dialog;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * A sheet that opens expanded and closes hidden, shared by the comment, content, feed and search
 * sheets. The container must be a bottom sheet of a CoordinatorLayout; it starts hidden.
 */
public class BottomHideableSheetDialog {

    public final View container;
    public final BottomSheetBehavior<View> behavior;

    public BottomHideableSheetDialog(View container) {
        this.container = container;
        behavior = BottomSheetBehavior.from(container);
        // Hideable must be set before STATE_HIDDEN is requested, because a non-hideable behavior
        // does not accept the hidden state.
        behavior.setHideable(true);
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public boolean isOpened() {
        // Any state but hidden counts as opened, including collapsed, dragging and settling.
        return behavior.getState() != BottomSheetBehavior.STATE_HIDDEN;
    }

    public void open() {
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void showHide() {
        if (isOpened()) hide();
        else open();
    }

    public void hide() {
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * @return false when the back press closed the sheet, true when it was not used
     */
    public boolean onBackPressed() {
        // A closed sheet leaves the back press to the caller.
        if (!isOpened()) return true;
        hide();
        return false;
    }
}
