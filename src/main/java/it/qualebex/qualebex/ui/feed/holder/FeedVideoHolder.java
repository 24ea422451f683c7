/*
 * Shows a video row in the feed. FeedVideoItem takes the ContentVideo and title out of a Video
 * model and can be written to and read from a Parcel. Each bind releases the holder's previous
 * AutoVideoPlayer, if there is one, and creates a new player on the row's view for the item's
 * SD-quality URL and thumbnail.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.content.body.Video;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.utils.videoplayer.AutoVideoPlayer;

public class FeedVideoHolder extends ItemHolder<FeedVideoHolder.FeedVideoItem> {

    public static int FEED_VIDEO_TYPE = ItemHolder.newType();

    /**
     * Null until the first bind; after that it holds the player created for the item bound last.
     */
    public AutoVideoPlayer player;

    @Override
    public void bind(FeedVideoItem item) {
        // The player from the previous bind is released before a new one is placed on the same
        // view.
        if (player != null)
            player.release();

        player = new AutoVideoPlayer(itemView, item.video.getUrl(ContentVideo.Quality.SD), item.video.getThumb(), 44);
        player.setOnPlayClickListener(v -> {
        });
    }

    public FeedVideoHolder(ViewGroup parent) {
        super(parent, AppResources.layout.item_feed_content_video);
    }

    public static class FeedVideoItem extends ScrollPresenter.ScrollItem implements Parcelable {
        public static final Creator<FeedVideoItem> CREATOR = new FeedVideoItemCreator();

        public final ContentVideo video;
        public final String title;

        public FeedVideoItem(Parcel in) {
            // Read in the order writeToParcel writes: video first, then title.
            video = in.readParcelable(ContentVideo.class.getClassLoader());
            title = in.readString();
        }

        public FeedVideoItem(Video video) {
            this.video = video.getVideoUrl();
            this.title = video.getTitle();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(video, flags);
            dest.writeString(title);
        }
    }
}
