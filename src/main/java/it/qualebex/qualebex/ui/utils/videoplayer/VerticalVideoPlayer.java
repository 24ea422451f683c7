/*
 * Wraps a VideoPlayer for vertical videos, picks an HD or SD url from the network type, and keeps
 * view-tracking state shared by all instances. The constructor chooses the source through
 * setSource, loads it muted without looping and installs a VerticalPlayerListener. stop marks the
 * video as stopped and clears its viewed marks, and trackTotalView sends the total-view event at
 * most once per id unless that id was stopped.
 */
package it.qualebex.qualebex.ui.utils.videoplayer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;

import java.util.ArrayList;

public class VerticalVideoPlayer {

    /**
     * Static lists of video ids shared by every instance: ids whose total view was sent, ids in
     * viewedSingle, and ids that were stopped.
     */
    public static final ArrayList viewedTotal = new ArrayList<>();
    public static final ArrayList viewedSingle = new ArrayList<>();
    public static final ArrayList stoppedIds = new ArrayList<>();

    public boolean disabled;

    public String videoId;
    public String articleId;
    public String socialVideoId;
    public QualeBexAnalytics analytics;
    public VideoPlayer videoPlayer;
    public boolean wifiOnly;
    public boolean autoPlay;
    public SourceType sourceType = SourceType.UNDEFINED;

    public enum SourceType {UNDEFINED, VERTICAL_HD, VERTICAL_SD, ORIGINAL_HD, ORIGINAL_SD}

    /**
     * Returns the url to play and records its kind in sourceType, or returns null when nothing
     * fits. On wifi a normal call gives VERTICAL_HD. A dowgradeQuality call gives the SD url only
     * if the current source is VERTICAL_HD, so a second downgrade returns null. Off wifi the
     * VERTICAL_SD url is used. Both downgraded and non-wifi results are recorded as VERTICAL_SD.
     */
    public String setSource(Context context, ContentVideo video, boolean dowgradeQuality){
        if(video == null) {
            this.sourceType = SourceType.UNDEFINED;
            return null;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        ContentVideo.Quality quality;

        if (networkInfo != null && networkInfo.isConnectedOrConnecting() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            if(!dowgradeQuality) {
                this.sourceType = SourceType.VERTICAL_HD;
                return video.getUrl(ContentVideo.Quality.VERTICAL_HD);
            }

            //only a vertical HD source can be downgraded
            if(this.sourceType != SourceType.VERTICAL_HD) return null;

            quality = ContentVideo.Quality.SD;
        } else {
            quality = ContentVideo.Quality.VERTICAL_SD;
        }

        this.sourceType = SourceType.VERTICAL_SD;
        return video.getUrl(quality);
    }

    public VerticalVideoPlayer(View root, @Nullable ContentVideo video, ContentImage image, int buttonSize, View targetView, String articleId, String videoId, String socialVideoId, SocialVideoListener socialVideoListener){
        // With no root or context the constructor returns early and videoPlayer stays null, which
        // is why every method checks it.
        if (root == null || root.getContext() == null) return;

        videoPlayer = new VideoPlayer(root);

        String url = null;
        if(video != null) url = setSource(root.getContext(), video, false);

        analytics = QualeBexAnalytics.createInstance(root.getContext());
        this.articleId = articleId;
        this.videoId = videoId;
        this.socialVideoId = socialVideoId;
        // A null url disables the playback calls; the view setup below still runs.
        this.disabled = url == null;

        if(!disabled){
            videoPlayer.setSource(url, false);
            videoPlayer.setVolume(0);
            videoPlayer.seekTo(0);
        }

        videoPlayer.setPlayButtonStyle(buttonSize);
        videoPlayer.showControl(false);

        if(image != null) videoPlayer.setImagePlaceholder(image);

        videoPlayer.setOnPlayerListener(new VerticalPlayerListener(this, root, video, targetView, videoId, socialVideoId, socialVideoListener, socialVideoId));
    }

    public int getProgress(){
        if(videoPlayer != null) return videoPlayer.getProgress();

        return -1;

    }

    public void hidePlayerBtn() {
        if(videoPlayer != null) videoPlayer.hidePlayerBtn();
    }

    public boolean isPlaying() {
        if(videoPlayer != null) return videoPlayer.isPlaying();
        return false;
    }

    public boolean isWifiOnly(Context context) {
        return new PreferencesCtrl(context).getSharedPreferences().getBoolean("VIDEO_ONLY_WIFI", false);
    }

    public void setAccentColor(@ColorRes int accentColor) {
        if(videoPlayer != null) videoPlayer.setAccentColor(accentColor);
    }

    public void setPayerResizeMode(int resizeMode) {
        if(!disabled && videoPlayer != null) videoPlayer.setPayerResizeMode(resizeMode);
    }

    public void play(){
        if(!disabled && videoPlayer != null) videoPlayer.play();
    }

    public void playOrPause(){
        if(!disabled && videoPlayer != null) videoPlayer.playOrPause();
    }

    public void stop(){
        if(!disabled && videoPlayer != null){
            videoPlayer.pause();
            videoPlayer.seekTo(0);
        }

        // Each stop adds the id to stoppedIds again and removes one matching entry from each
        // viewed list; this runs even when the player is disabled or missing.
        if(videoId != null) {
            stoppedIds.add(videoId);
            viewedTotal.remove(videoId);
            viewedSingle.remove(videoId);
        }
    }

    public void pause(){
        if(!disabled && videoPlayer != null) videoPlayer.pause();
    }

    public void setVolume(float volume){
        if(!disabled && videoPlayer != null) videoPlayer.setVolume(volume);
    }

    public void release(){
        if(!disabled && videoPlayer != null) videoPlayer.release();
    }

    public void setOnPlayClickListener(View.OnClickListener listener){
        if(videoPlayer != null) videoPlayer.setOnPlayClickListener(listener);
    }

    public void trackSingleView(@NonNull QualeBexWebAnalytics analytics){
        String id = socialVideoId;
        String articleId = this.articleId;

        // Skips only when both ids are null, so one of them may reach trackSocialVideoView as
        // null.
        if(articleId == null && id == null) return;

        analytics.trackSocialVideoView(articleId, id);
    }

    public void trackTotalView(){
        // Sends the event at most once per id until stop removes the id from viewedTotal; after a
        // stop the id stays in stoppedIds, which nothing in this class clears, so the event is not
        // sent again.
        if(!(videoId != null && stoppedIds.contains(videoId)) && analytics != null && videoId != null){
            if(!viewedTotal.contains(videoId)) {
                analytics.track(14, 26, "Vertical_Video_Home_Total_View", videoId);

                viewedTotal.add(videoId);
            }
        }
    }

    public interface SocialVideoListener {
        void trackSocialVideoPlay(String id);
    }
}
