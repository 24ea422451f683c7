/*
 * Supplies the product variant of the upload form that UploadFormFragment drives. The base form
 * gets its rows from getFormContents, its adapter from createFormAdapter and a TextWatcher for
 * each field from getTextWatcher. It also hands over the two visibility rows, which are linked to
 * radio listeners tagged 0 and 1, with selectedVisibility as the shared selection. Unlike the
 * event form, no row is handled here, so every tap goes to the base class.
 */
package it.qualebex.qualebex.ui.fragments;

import android.text.TextWatcher;

import app.qualebex.listeners.ProductFieldTextWatcher;
import app.qualebex.listeners.ProductTypeRadioListener;

import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataAdapters.NewUploadFormAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.views.UserRowView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The form of an offer of the type picked before: title, description, price, position, who sees
 * it, photos.
 */
public class NewProductUploadFragment extends UploadFormFragment implements NewProductAdapter.NewProductFormListener {

    /**
     * Created once from the product item list and then returned as is, so the form's edits stay in
     * the same item objects between calls.
     */
    public ArrayList<NewContent> contentList;
    public UserRowView publicRowView;
    public UserRowView privateRowView;
    /**
     * Starts at 0, the first row's index; callers get this same final instance, so a change made
     * through it is seen everywhere.
     */
    public final AtomicInteger selectedVisibility = new AtomicInteger(0);

    @Override
    public List<NewContent> getFormContents() {
        // requireContext throws when the fragment is not attached, so the first call must come
        // while it is.
        if (contentList == null) contentList = NewContent.getProductItemList(requireContext());
        return contentList;
    }

    @Override
    public NewUploadFormAdapter createFormAdapter(List<NewContent> contents) {
        NewProductAdapter adapter = new NewProductAdapter(contents, this);
        // The adapter is registered with the base class before the caller receives it.
        setNewProductAdapter(adapter);
        return adapter;
    }

    @Override
    public UploadType getFormUploadType() {
        return UploadType.PRODUCT;
    }

    @Override
    public AtomicInteger getSelectedVisibility() {
        return selectedVisibility;
    }

    @Override
    public void bindVisibilityRows(UserRowView first, UserRowView second) {
        publicRowView = first;
        privateRowView = second;
        // Each listener carries the index of its own row, 0 for the first and 1 for the second.
        initVisibilityRow(first, 0, new ProductTypeRadioListener(this, 0));
        initVisibilityRow(second, 1, new ProductTypeRadioListener(this, 1));
    }

    @Override
    public TextWatcher getTextWatcher(NewContent content) {
        // Each field gets its own watcher, told apart by the content id.
        return new ProductFieldTextWatcher(this, content.getContentId());
    }
}
