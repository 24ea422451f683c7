/*
 * An UploadFormFragment set up for content uploads. It supplies the form items, built once and
 * then reused, and a NewContentAdapter also registered through setNewContentAdapter. It also
 * supplies the CONTENT upload type and wires the two visibility rows. The picked row's index lives
 * in selectedOption and is handed out through getSelectedVisibility. Each field's text goes to a
 * ContentValueTextWatcher keyed by the field's content type.
 */
package it.qualebex.qualebex.ui.fragments;

import android.text.TextWatcher;

import app.qualebex.listeners.ContentValueTextWatcher;
import app.qualebex.listeners.RadioOptionClickListener;

import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewUploadFormAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.views.UserRowView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The form of a reader's report of the type picked before: title, description, position, who
 * sees it, photos and videos.
 */
public class NewContentUploadFragment extends UploadFormFragment implements NewContentAdapter.NewContentFormListener {

    public ArrayList<NewContent> contents;
    public UserRowView firstOptionRow;
    public UserRowView secondOptionRow;
    /**
     * Index of the picked visibility row; starts at 0, the first row.
     */
    public final AtomicInteger selectedOption = new AtomicInteger(0);

    @Override
    public List<NewContent> getFormContents() {
        // Built on the first call and kept, so later calls return the same list.
        if (contents == null) contents = NewContent.getContentItemList(requireContext());
        return contents;
    }

    @Override
    public NewUploadFormAdapter createFormAdapter(List<NewContent> contents) {
        NewContentAdapter adapter = new NewContentAdapter(contents, this);
        setNewContentAdapter(adapter);
        return adapter;
    }

    @Override
    public UploadType getFormUploadType() {
        return UploadType.CONTENT;
    }

    @Override
    public AtomicInteger getSelectedVisibility() {
        return selectedOption;
    }

    @Override
    public void bindVisibilityRows(UserRowView first, UserRowView second) {
        firstOptionRow = first;
        secondOptionRow = second;
        // Each row gets its index, 0 or 1, and the same index goes to its click listener.
        initVisibilityRow(first, 0, new RadioOptionClickListener(this, 0));
        initVisibilityRow(second, 1, new RadioOptionClickListener(this, 1));
    }

    @Override
    public TextWatcher getTextWatcher(NewContent content) {
        // Keyed by content type; the discussion form keys its watchers by content id instead.
        return new ContentValueTextWatcher(this, content.getContentType());
    }
}
