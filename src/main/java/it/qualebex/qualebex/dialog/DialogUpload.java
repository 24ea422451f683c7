package it.qualebex.qualebex.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import it.qualebex.qualebex.AppResources;

/**
 * The upload overlay of the upload screens: a title with the progress of the upload, then its
 * outcome. After a success the close button leaves the screen; after an error it only closes the
 * overlay, so the form can be sent again.
 */
public class DialogUpload {

    public final View container;
    public final TextView titleView;
    public final TextView messageView;
    public final ProgressBar progressBar;
    public final View closeButton;
    public boolean succeeded;

    public DialogUpload(View rootView) {
        container = rootView.findViewById(AppResources.id.upload_dialog_container);
        titleView = container.findViewById(AppResources.id.upload_dialog_title);
        messageView = container.findViewById(AppResources.id.upload_dialog_message);
        progressBar = container.findViewById(AppResources.id.upload_dialog_progress);
        closeButton = container.findViewById(AppResources.id.upload_dialog_close);
        closeButton.setOnClickListener(v -> close());
        // Taps stay on the overlay while it is shown.
        container.setClickable(true);
    }

    public void showDialog(String title) {
        // Reset so that closing after a new upload does not finish the screen because of an
        // earlier success.
        succeeded = false;
        titleView.setText(title);
        messageView.setVisibility(View.GONE);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        // No close button while the upload runs, so the overlay cannot be left mid-upload.
        closeButton.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * @param progress percentage sent, 0 to 100
     */
    public void setProgress(long progress) {
        // The cast is lossless for 0 to 100; ProgressBar clamps any value outside its range.
        progressBar.setProgress((int) progress);
    }

    public void showDialogSuccess(String message) {
        succeeded = true;
        showOutcome(container.getContext().getString(AppResources.string.content_upload_completed), message);
    }

    public void showDialogError(String reason) {
        succeeded = false;
        showOutcome(container.getContext().getString(AppResources.string.content_upload_failed),
                reason != null ? reason : container.getContext().getString(AppResources.string.server_error));
    }

    public final void showOutcome(String title, String message) {
        titleView.setText(title);
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
    }

    public final void close() {
        container.setVisibility(View.GONE);
        Context context = container.getContext();
        // Finishes only after a success and only when the context is the Activity itself. A
        // wrapped context just hides the overlay.
        if (succeeded && context instanceof Activity) ((Activity) context).finish();
    }
}
