/*
 * After each edit, copies the text of one form field into every NewContent item of the product
 * fragment's content list that has the watched id, then asks the fragment to re-check its confirm
 * button.
 */
package app.qualebex.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.fragments.NewProductUploadFragment;

import java.util.Iterator;

public final class ProductFieldTextWatcher implements TextWatcher {
    public final NewProductUploadFragment fragment;
    public final NewContent.ContentId contentId;

    public ProductFieldTextWatcher(NewProductUploadFragment newProductUploadFragment, NewContent.ContentId contentId) {
        this.fragment = newProductUploadFragment;
        this.contentId = contentId;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable v) {
        // Every item whose id equals the watched id is updated, so duplicate ids all get the same
        // text. POSITION items are never overwritten from typed text, even when this watcher is
        // bound to POSITION.
        Iterator it = this.fragment.contentList.iterator();
        while (it.hasNext()) {
            NewContent newContent = (NewContent) it.next();
            if (newContent.getContentId().equals(this.contentId) && !newContent.getContentId().equals(NewContent.ContentId.POSITION)) {
                newContent.setValue(v.toString());
            }
        }
        // Runs after the loop so the check sees the new values; it also runs when no item matched.
        this.fragment.checkEnableConfirmBtn();
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
