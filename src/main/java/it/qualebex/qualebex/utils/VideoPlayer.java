package it.qualebex.qualebex.utils;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;

import it.qualebex.qualebex.ui.utils.videoplayer.LoadingDataSourceFactory;
import ui.media.VideoPlayerListenerForwarder;

/**
 * Full-screen player: one ExoPlayer shown in a StyledPlayerView with its own controls. Its source
 * can be replaced, e.g. by a lower quality after a playback error.
 */
public class VideoPlayer {

    public final ExoPlayer exoPlayer;
    public final DefaultHttpDataSource.Factory httpFactory;
    /**
     * Gets loading, first-frame and error events; may be null.
     */
    @Nullable public Player.Listener listener;
    /**
     * URL of the source being played; cleared when playback fails.
     */
    @Nullable public String currentMedia;

    public static VideoPlayer newInstance(Context context) {
        return new VideoPlayer(context);
    }

    public VideoPlayer(Context context) {
        exoPlayer = new ExoPlayer.Builder(context).build();
        exoPlayer.addListener(new VideoPlayerListenerForwarder(this));

        // Same network settings as the inline players: 8 s timeouts, http/https redirects allowed.
        httpFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(Util.getUserAgent(context, "MetroPaper"))
                .setConnectTimeoutMs(8000)
                .setReadTimeoutMs(8000)
                .setAllowCrossProtocolRedirects(true);
    }

    public void attach(StyledPlayerView playerView) {
        playerView.setPlayer(exoPlayer);
    }

    public void setOnPlayerListener(@Nullable Player.Listener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the source; a null url leaves the player without one.
     */
    public void setSource(@Nullable String url, boolean repeat) {
        currentMedia = url;
        if (url == null) return;

        MediaSource source = new ProgressiveMediaSource.Factory(new LoadingDataSourceFactory(this, httpFactory, 1))
                .createMediaSource(MediaItem.fromUri(Uri.parse(url)));
        exoPlayer.setMediaSource(source);
        exoPlayer.setRepeatMode(repeat ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
    }

    /**
     * Plays url once from the start.
     */
    public void play(@Nullable String url) {
        setSource(url, false);
        play();
    }

    /**
     * Starts or resumes the current source; does nothing without one.
     */
    public void play() {
        if (currentMedia == null) return;
        if (exoPlayer.getPlaybackState() == Player.STATE_IDLE) exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(true);
    }

    public void pause() {
        exoPlayer.setPlayWhenReady(false);
    }

    public void release() {
        exoPlayer.stop();
        exoPlayer.release();
    }
}
