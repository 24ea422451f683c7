/*
 * Builds the trailing add cell of the media list from its own layout. A tap anywhere on the cell
 * goes to a SharedClickListener of kind 3, which is given this holder and the upload listener.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.SharedClickListener;

import it.qualebex.qualebex.AppResources;

/**
 * The last cell of the media list, which opens the picker.
 */
public class NewContentMediaHolder2 extends RecyclerView.ViewHolder {

    public final NewContentMediaAdapter adapter;

    public NewContentMediaHolder2(@NonNull ViewGroup parent, NewContentMediaAdapter adapter, NewContentMediaAdapter.NewContentUploadListener listener) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_new_content_media_add, parent, false));
        this.adapter = adapter;
        itemView.setOnClickListener(new SharedClickListener(3, this, listener));
    }
}
