/*
 * Copies the watched text into every new-content entry of the fragment whose type matches this
 * watcher's type, then asks the fragment to re-check its confirm button.
 */
package app.qualebex.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.fragments.NewContentUploadFragment;

public final class ContentValueTextWatcher implements TextWatcher {

    public final NewContentUploadFragment fragment;
    public final NewContent.ContentType contentType;

    public ContentValueTextWatcher(NewContentUploadFragment fragment,
                            NewContent.ContentType contentType) {
        this.fragment = fragment;
        this.contentType = contentType;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        for (NewContent newContent : fragment.contents) {
            if (newContent.getContentType().equals(contentType)) {
                // Entries with the POSITION id are skipped, so location entries of the same type
                // keep their own values.
                if (!newContent.getContentId().equals(NewContent.ContentId.POSITION)) {
                    newContent.setValue(s.toString());
                }
            }
        }

        // Runs after every edit, even when no entry matched, so the button state follows the
        // latest values.
        fragment.checkEnableConfirmBtn();
    }
}
