/*
 * Shows a film's cover image and title and starts an automatic trailer player over them.
 * FilmCoverImage copies the image, title and trailer URL from ContentDetails and can be parcelled.
 * Each bind loads the high-quality landscape cover, or clears the image view when there is none.
 * It then builds a new ContentVideo and AutoVideoPlayer from the trailer URL and starts playback.
 * A tap on play goes to a shared listener with code 23 and the video.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.material.snackbar.SharedClickListener;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.ui.utils.videoplayer.AutoVideoPlayer;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

public class FilmCoverHolder extends ItemHolder {

    public static int FILM_COVER_TYPE = newType();

    public final ImageView         coverImageView;
    public final QualeBexTextView titleView;

    public FilmCoverHolder(ViewGroup parent) {
        super(parent, AppResources.layout.item_content_film_cover);

        coverImageView = itemView.findViewById(AppResources.id.film_image);
        titleView = itemView.findViewById(AppResources.id.film_title);
    }

    public void bind(FilmCoverImage item) {
        if (item.image != null) {
            ImageLoader.load(item.image.getLandscape(ContentImage.Quality.HIGH), coverImageView);
        } else {
            // Clearing the drawable stops a recycled holder from showing the previous film's
            // cover.
            coverImageView.setImageDrawable(null);
        }

        titleView.setText(item.getTitle());

        View playerView = itemView.findViewById(AppResources.id.player_view);
        ContentVideo video = new ContentVideo(item.trailerUrl);

        // A new player is created on every bind, from the trailer's SD URL and the item's cover
        // image.
        AutoVideoPlayer player = new AutoVideoPlayer(playerView, video.getUrl(ContentVideo.Quality.SD), item.getImage(), 44);
        player.setOnPlayClickListener(new SharedClickListener(23, this, video));
        player.setPayerResizeMode(2);
        player.play();
    }

    public static class FilmCoverImage extends ScrollPresenter.ScrollItem implements Parcelable {

        public static final Creator<FilmCoverImage> CREATOR = new FilmCoverImageCreator();

        public final ContentImage    image;
        public final String          title;
        public final String          trailerUrl;

        /**
         * Reads the image, title and trailer URL in the order writeToParcel writes them.
         */
        public FilmCoverImage(Parcel in) {
            image = in.readParcelable(ContentImage.class.getClassLoader());
            title = in.readString();
            trailerUrl = in.readString();
        }

        public FilmCoverImage(ContentDetails contentDetails) {
            image = contentDetails.getImage();
            title = contentDetails.getTitle();
            // getFilmInfo must be non-null, since the trailer URL is read from it directly.
            trailerUrl = contentDetails.getFilmInfo().getTrailerUrl();
        }

        public ContentImage getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return trailerUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(image, flags);
            dest.writeString(title);
            dest.writeString(trailerUrl);
        }
    }
}
