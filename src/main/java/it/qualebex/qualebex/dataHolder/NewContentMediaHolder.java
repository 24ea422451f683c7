/*
 * Shows one picked media of a new content: a preview loaded from its path by ImageLoader and three
 * overlay marks set on each bind. The tap listener is made once in the constructor with the
 * adapter and this holder. It therefore stays the same across rebinds and carries no media of its
 * own, while bind only sets what is drawn.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.SharedClickListener;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * One picked media: its preview, the video mark, the cover mark, and while editing the remove mark;
 * a tap while editing removes it.
 */
public class NewContentMediaHolder extends RecyclerView.ViewHolder {

    public final ImageView previewView;
    public final View videoMark;
    public final View coverMark;
    public final View removeMark;

    public NewContentMediaHolder(@NonNull ViewGroup parent, NewContentMediaAdapter adapter) {
        super(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_new_content_media_item, parent, false));
        previewView = itemView.findViewById(AppResources.id.media_preview);
        videoMark = itemView.findViewById(AppResources.id.media_video);
        coverMark = itemView.findViewById(AppResources.id.media_cover);
        removeMark = itemView.findViewById(AppResources.id.media_remove);
        itemView.setOnClickListener(new SharedClickListener(2, adapter, this));
    }

    public void bind(NewContentMediaAdapter.NewMedia media, boolean editing) {
        ImageLoader.load(media.path, previewView);
        // Only a type of exactly 1 shows the video mark; any other value hides it.
        videoMark.setVisibility(media.type == 1 ? View.VISIBLE : View.GONE);
        coverMark.setVisibility(media.isCover ? View.VISIBLE : View.GONE);
        // The remove mark follows the editing flag passed to each bind, not state kept in the
        // holder.
        removeMark.setVisibility(editing ? View.VISIBLE : View.GONE);
    }
}
