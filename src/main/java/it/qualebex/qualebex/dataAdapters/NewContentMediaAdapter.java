package it.qualebex.qualebex.dataAdapters;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.dataHolder.NewContentMediaHolder;

/**
 * The media picked for an upload, followed by the cell that adds more. While editing, a tap on a
 * media removes it; a long press drags it to another place.
 */
public class NewContentMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_MEDIA = 0;
    public static final int TYPE_ADD = 1;

    public final NewContentMediaDataProvider items;
    public final NewContentUploadListener listener;
    public boolean editing;
    /**
     * Whether the picker may also add a video.
     */
    public final boolean selectionLimit;

    public NewContentMediaAdapter(NewContentMediaDataProvider items, NewContentUploadListener listener, boolean editing, boolean selectionLimit) {
        this.items = items;
        this.listener = listener;
        this.editing = editing;
        this.selectionLimit = selectionLimit;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setEditing(boolean editing) {
        this.editing = editing;
        notifyDataSetChanged();
        // The listener is told only after the refresh, with whether any media is left.
        listener.onEditContent(items.getSize() == 0);
    }

    @Override
    public int getItemCount() {
        // One more position than media for the add cell, so the count is at least 1 even with no
        // media.
        return items.getSize() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell is always at position getSize().
        return position < items.getSize() ? TYPE_MEDIA : TYPE_ADD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_MEDIA) {
            return new NewContentMediaHolder(parent, this);
        }
        // Only the add cell gets the upload listener, which its tap needs.
        return new NewContentMediaHolder2(parent, this, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The add cell has nothing to bind.
        if (holder instanceof NewContentMediaHolder) {
            ((NewContentMediaHolder) holder).bind(items.getImagePath(position), editing);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // A new ItemTouchHelper is attached each time the adapter is attached to a list.
        new ItemTouchHelper(new MoveCallback(this)).attachToRecyclerView(recyclerView);
    }

    /**
     * Swaps media while dragging; the add cell stays last.
     */
    public static class MoveCallback extends ItemTouchHelper.SimpleCallback {
        public final NewContentMediaAdapter adapter;

        public MoveCallback(NewContentMediaAdapter adapter) {
            // Drag left and right only, matching the horizontal list in ContentMediaHolder. Swipe
            // directions are 0.
            super(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            this.adapter = adapter;
        }

        @Override
        public int getDragDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // The add cell cannot be picked up.
            return viewHolder instanceof NewContentMediaHolder ? super.getDragDirs(recyclerView, viewHolder) : 0;
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
            // Dropping onto the add cell is refused, which keeps it last.
            if (!(to instanceof NewContentMediaHolder)) {
                return false;
            }
            // The data moves before the notify, so the rows rebind with the new order.
            adapter.items.move(from.getAbsoluteAdapterPosition(), to.getAbsoluteAdapterPosition());
            adapter.notifyItemMoved(from.getAbsoluteAdapterPosition(), to.getAbsoluteAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // Swiping is off (no swipe directions).
        }
    }

    /**
     * One picked file: its local path, type 0 for an image or 1 for a video, and whether it is the
     * cover. Parcelable, so the picked list can travel in the upload intent.
     */
    public static class NewMedia implements Parcelable {

        /**
         * Parcelable needs this creator to rebuild NewMedia from a Parcel.
         */
        public static final Creator<NewMedia> CREATOR = new Creator<NewMedia>() {
            @Override
            public NewMedia createFromParcel(Parcel in) {
                return new NewMedia(in);
            }

            @Override
            public NewMedia[] newArray(int size) {
                return new NewMedia[size];
            }
        };

        public final String path;
        public final int type;
        public boolean isCover;

        public NewMedia(String path) {
            // Type 0, an image.
            this(path, 0);
        }

        public NewMedia(String path, int type) {
            this.path = path;
            this.type = type;
        }

        /**
         * The read order must match writeToParcel: path, type, then the cover byte.
         */
        public NewMedia(Parcel in) {
            path = in.readString();
            type = in.readInt();
            isCover = in.readByte() != 0;
        }

        public void setCover(boolean cover) {
            this.isCover = cover;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(path);
            dest.writeInt(type);
            // The cover flag travels as one byte, 1 or 0; the reader treats any non-zero byte as
            // true.
            dest.writeByte((byte) (isCover ? 1 : 0));
        }
    }

    /**
     * The list the adapter shows, kept by the form.
     */
    public interface NewContentMediaDataProvider {
        NewMedia getImagePath(int index);

        int getSize();

        void remove(int index);

        void move(int firstIndex, int secondIndex);
    }

    public interface NewContentUploadListener {
        /**
         * Opens the picker; with video true, videos can be picked too.
         */
        void onDialogPicker(boolean video);

        void onEditContent(boolean mediaEmpty);
    }
}
