/*
 * Product upload form rows: description kind 7 and date kind -1, so any date row falls back to the
 * plain picker tap.
 */
package it.qualebex.qualebex.dataAdapters;

import it.qualebex.qualebex.dataModels.NewContent;

import java.util.List;

/**
 * The rows of the product upload form.
 */
public class NewProductAdapter extends NewUploadFormAdapter {

    public NewProductAdapter(List<NewContent> contents, NewProductFormListener listener) {
        super(contents, listener, 7, -1);
    }

    public interface NewProductFormListener extends FormListener {
    }
}
