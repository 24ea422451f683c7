package it.qualebex.qualebex.dialog;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import it.qualebex.qualebex.AppResources;

/**
 * Sheet with the full description of a block (the "more" of an infographic gallery). The
 * container must be a bottom sheet of a CoordinatorLayout; it starts hidden.
 */
public class BottomContentSheetDialog {

    public final View container;
    public final BottomSheetBehavior<View> behavior;
    public final TextView contentView;

    public BottomContentSheetDialog(View container) {
        this.container = container;
        behavior = BottomSheetBehavior.from(container);
        behavior.setHideable(true);
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        contentView = container.findViewById(AppResources.id.bottom_sheet_content_text);
        container.findViewById(AppResources.id.bottom_sheet_content_close).setOnClickListener(v -> hide());
    }

    /**
     * Shows the HTML description in the open sheet.
     */
    public void setContent(String html) {
        contentView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Follows a drag handle that is itself a bottom sheet: dragging it open opens this sheet,
     * dragging it down closes it.
     */
    public void onBottomSheetBehavior(View handle) {
        BottomSheetBehavior.from(handle).addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                else if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) hide();
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    public boolean isOpened() {
        return behavior.getState() != BottomSheetBehavior.STATE_HIDDEN;
    }

    public void showHide() {
        behavior.setState(isOpened() ? BottomSheetBehavior.STATE_HIDDEN : BottomSheetBehavior.STATE_EXPANDED);
    }

    public void hide() {
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * @return false when the back press closed the sheet, true when it was not used
     */
    public boolean onBackPressed() {
        if (!isOpened()) return true;
        hide();
        return false;
    }
}
