/*
 * Discussion upload form rows: description kind 4 and date kind -1, so any date row falls back to
 * the plain picker tap.
 */
package it.qualebex.qualebex.dataAdapters;

import it.qualebex.qualebex.dataModels.NewContent;

import java.util.List;

/**
 * The rows of the discussion upload form.
 */
public class NewDiscussionAdapter extends NewUploadFormAdapter {

    public NewDiscussionAdapter(List<NewContent> contents, NewDiscussionFormListener listener) {
        super(contents, listener, 4, -1);
    }

    public interface NewDiscussionFormListener extends FormListener {
    }
}
