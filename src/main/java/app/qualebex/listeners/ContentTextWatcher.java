/*
 * After every edit, copies the text of one field into the matching NewContent entries of a
 * discussion upload fragment, then asks the fragment to recheck whether its confirm button should
 * be enabled.
 */
package app.qualebex.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;


public final class ContentTextWatcher implements TextWatcher {
    public final NewDiscussionUploadFragment fragment;
    public final NewContent.ContentId contentId;

    public ContentTextWatcher(NewDiscussionUploadFragment fragment, NewContent.ContentId contentId) {
        this.fragment = fragment;
        this.contentId = contentId;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Every entry with this watcher's id is updated, so duplicate ids all receive the same
        // text; POSITION entries are skipped and keep their value.
        for (NewContent nc : fragment.newContents) {
            if (nc.getContentId().equals(contentId)) {
                if (!nc.getContentId().equals(NewContent.ContentId.POSITION)) {
                    nc.setValue(s.toString());
                }
            }
        }

        // This runs even when no entry matched, so the button state is refreshed after each
        // change.
        fragment.checkEnableConfirmBtn();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {}
}
