/*
 * Shows a video page: it inflates the base page view, fills in an optional title, and builds an
 * auto video player for the standard-definition URL of the page's video. The player follows the
 * fragment lifecycle, pausing on pause, playing on resume and being released on detach. Each play
 * click logs an event for the page's donor activity. The VideoPage argument carries the video and
 * title through a Parcel after the base page fields.
 */
package it.qualebex.qualebex.ui.content.pages;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.content.body.Video;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.utils.videoplayer.AutoVideoPlayer;

public class VideoPageFragment extends PageFragment {

    public static final int DEFAULT_VALUE = 0;
    public AutoVideoPlayer videoPlayer;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        VideoPage pageArgs = (VideoPage) getPageArgs();
        String videoUrl = pageArgs.video.getUrl(ContentVideo.Quality.SD);
        // With no view the player is never built; the null checks in onPause, onResume and
        // onDetach cover that case.
        if (view != null) {
            // title
            TextView titleTextView = view.findViewById(AppResources.id.video_title);
            String title = pageArgs.title;
            titleTextView.setText(title);
            // An empty title hides the title view so it takes no space.
            titleTextView.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);

            // video
            videoPlayer = new AutoVideoPlayer(view.findViewById(AppResources.id.video), videoUrl, pageArgs.video.getThumb(), 44);
            videoPlayer.setOnPlayClickListener(v -> logPlayVideoEvent(pageArgs.getDonor()));
        }
        return view;
    }

    @Override
    public void onPause() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Play is requested on every resume, including the first one after the view is built.
        if (videoPlayer != null) {
            videoPlayer.play();
        }
        super.onResume();
    }

    @Override
    public void onDetach() {
        if(videoPlayer!=null) videoPlayer.release();
        super.onDetach();
    }

    @Override
    public int getLayoutId() {
        return AppResources.layout.view_content_page_video;
    }

    public static class VideoPage extends Page implements Parcelable {

        public static final Creator<VideoPage> CREATOR = new VideoPageCreator();
        public final ContentVideo video;
        public final String title;

        /**
         * Reads in writeToParcel's order: base fields, then the ContentVideo using its own class
         * loader, then the title.
         */
        public VideoPage(Parcel in) {
            super(in);
            video = in.readParcelable(ContentVideo.class.getClassLoader());
            title = in.readString();
        }

        /**
         * Keeps only the ContentVideo returned by getVideoUrl and the title, not the Video itself.
         */
        public VideoPage(ContentActivity donor, CharSequence text, Video video) {
            super(donor, text);
            this.video = video.getVideoUrl();
            title = video.getTitle();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            super.writeToParcel(parcel, i);
            parcel.writeParcelable(video, i);
            parcel.writeString(title);
        }

        @Override
        public PageFragment getFragment() {
            VideoPageFragment fragment =  new VideoPageFragment();
            fragment.setArguments(PageFragment.getArguments(this));
            return fragment;
        }

        @Override
        public int getTryLayoutId() {
            return AppResources.id.content_page_image;
        }
    }
}
