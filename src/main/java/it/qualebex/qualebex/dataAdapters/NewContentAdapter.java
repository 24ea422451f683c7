/*
 * Content upload form rows: description kind 1 and date kind -1, so any date row falls back to the
 * plain picker tap.
 */
package it.qualebex.qualebex.dataAdapters;

import it.qualebex.qualebex.dataModels.NewContent;

import java.util.List;

/**
 * The rows of the content upload form.
 */
public class NewContentAdapter extends NewUploadFormAdapter {

    public NewContentAdapter(List<NewContent> contents, NewContentFormListener listener) {
        super(contents, listener, 1, -1);
    }

    public interface NewContentFormListener extends FormListener {
    }
}
