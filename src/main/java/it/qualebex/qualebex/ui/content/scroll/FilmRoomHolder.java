/*
 * Shows one cinema room row of a film: the room's name, its timetables, and an optional divider.
 * FilmRoomItem pairs a FilmInfo.CinemaRoom with a showDivider flag and can be parcelled, writing
 * the room and then the flag as a byte.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.content.FilmInfo;

public class FilmRoomHolder extends ItemHolder {

    public static final int FILM_ROOM_TYPE = newType();

    public final TextView    roomNameText;
    public final TextView    roomValueText;
    public final View        divider;

    public FilmRoomHolder(ViewGroup parent) {
        super(parent, AppResources.layout.item_content_film_room);

        roomNameText = itemView.findViewById(AppResources.id.item_room_name);
        roomValueText = itemView.findViewById(AppResources.id.item_room_value);
        divider = itemView.findViewById(AppResources.id.divider);
    }

    public void bind(FilmRoomItem item) {
        roomNameText.setText(item.room.getName());
        roomValueText.setText(item.room.getTimetables());
        // INVISIBLE rather than GONE keeps the divider's space, so the row keeps the same height
        // whether or not the line is drawn.
        divider.setVisibility(item.showDivider ? View.VISIBLE : View.INVISIBLE);
    }

    public static class FilmRoomItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public static final Creator<FilmRoomItem> CREATOR = new FilmRoomItemCreator();

        public final FilmInfo.CinemaRoom room;
        /**
         * Decides per row whether the divider is drawn; bind reads it on every rebind.
         */
        public final boolean    showDivider;

        /**
         * Reads the room, then one byte where non-zero means true, matching writeToParcel.
         */
        public FilmRoomItem(Parcel in) {
            room = in.readParcelable(FilmInfo.CinemaRoom.class.getClassLoader());
            showDivider = in.readByte() != 0;
        }

        public FilmRoomItem(FilmInfo.CinemaRoom room, boolean showDivider) {
            this.room = room;
            this.showDivider = showDivider;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(room, flags);
            dest.writeByte((byte) (showDivider ? 1 : 0));
        }
    }
}
