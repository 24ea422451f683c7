package it.qualebex.qualebex.dialog;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import it.qualebex.qualebex.AppResources;

/**
 * Sheet with the full description of a block (the "more" of an infographic gallery).
 */
public class BottomContentSheetDialog extends BottomHideableSheetDialog {

    public final TextView contentView;

    public BottomContentSheetDialog(View container) {
        super(container);
        contentView = container.findViewById(AppResources.id.bottom_sheet_content_text);
        container.findViewById(AppResources.id.bottom_sheet_content_close).setOnClickListener(v -> hide());
    }

    /**
     * Fills the sheet with the HTML description; the caller or the drag handle opens it.
     */
    public void setContent(String html) {
        // Compact mode separates block elements with single line breaks. This two-argument
        // overload needs API 24 or later.
        contentView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
    }

    /**
     * Follows a drag handle that is itself a bottom sheet: dragging it open opens this sheet,
     * dragging it down closes it.
     */
    public void onBottomSheetBehavior(View handle) {
        BottomSheetBehavior.from(handle).addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Only settled states act here. Dragging, settling and half-expanded leave this
                // sheet as it is, so it follows the handle once the handle comes to rest.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) open();
                else if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) hide();
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }
}
