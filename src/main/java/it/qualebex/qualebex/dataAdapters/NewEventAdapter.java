/*
 * Event upload form rows: description kind 6 and date kind 5, so date rows use a
 * SharedClickListener instead of the plain tap.
 */
package it.qualebex.qualebex.dataAdapters;

import it.qualebex.qualebex.dataModels.NewContent;

import java.util.List;

/**
 * The rows of the event upload form.
 */
public class NewEventAdapter extends NewUploadFormAdapter {

    public NewEventAdapter(List<NewContent> contents, NewEventFormListener listener) {
        super(contents, listener, 6, 5);
    }

    public interface NewEventFormListener extends FormListener {
    }
}
