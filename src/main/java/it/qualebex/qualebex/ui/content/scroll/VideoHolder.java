/*
 * Shows a video row with a title and an AutoVideoPlayer in the scroll list. VideoItem takes the
 * stream and title from a Video model and carries them through a Parcel. Each bind releases the
 * previous player and builds a new one for the item, wiring its play click to a listener that gets
 * this holder and the item.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.content.body.Video;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.ui.utils.videoplayer.AutoVideoPlayer;

public class VideoHolder extends ItemHolder {

    /**
     * View type id taken from ItemHolder.newType when the class is first loaded.
     */
    public static int VIDEO_TYPE = newType();

    public final TextView titleView;
    /**
     * Replaced on every bind; null until the first bind.
     */
    public AutoVideoPlayer player;

    public VideoHolder(ViewGroup parent) {
        super(parent, AppResources.layout.item_content_video);
        this.titleView = itemView.findViewById(AppResources.id.video_title);
    }

    public void bind(VideoItem item) {
        // Releases the player from the row's previous item before a new one is created on the same
        // view.
        if (player != null) player.release();

        String title = item.title;
        titleView.setText(title);
        // An empty title hides the view; a null title would throw NullPointerException at isEmpty.
        titleView.setVisibility(item.title.isEmpty() ? View.GONE : View.VISIBLE);

        // Uses the SD quality URL and the video's thumbnail.
        player = new AutoVideoPlayer(itemView, item.video.getUrl(ContentVideo.Quality.SD), item.video.getThumb(), 44);
        player.setOnPlayClickListener(new com.google.android.material.snackbar.SharedClickListener(25, this, item));
    }

    public static class VideoItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public static final Creator<VideoItem> CREATOR = new VideoItemCreator();

        public final ContentVideo video;
        public final String title;

        /**
         * Reads the video, then the title, matching the order in writeToParcel.
         */
        public VideoItem(Parcel in) {
            video = in.readParcelable(ContentVideo.class.getClassLoader());
            title = in.readString();
        }

        /**
         * Keeps the ContentVideo returned by getVideoUrl and the title from the Video model.
         */
        public VideoItem(Video video) {
            this.video = video.getVideoUrl();
            this.title = video.getTitle();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeParcelable(video, i);
            parcel.writeString(title);
        }
    }
}
