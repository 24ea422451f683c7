/*
 * Binds an ExoPlayer to the player view, play button and placeholder images found under a root
 * view. The views are looked up once in the constructor, while the ExoPlayer exists only after the
 * first setSource. Methods that check exoPlayer for null do nothing before that, and seekTo,
 * setVolume and playOrPause need it to exist. play prepares the player lazily, and release stops
 * and frees it.
 */
package it.qualebex.qualebex.ui.utils.videoplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.utils.MeasureView;
import it.qualebex.qualebex.utils.ImageLoader;

public class VideoPlayer {

    final public static int PLAY_BUTTON_X_LARGE = 44;
    final public static int PLAY_BUTTON_NONE = 0;

    public ExoPlayer exoPlayer;
    public final Context context;
    public final View playButton;
    public final View playButtonContainer;
    public final StyledPlayerView playerView;
    public final AppCompatImageView imagePlaceholder;
    public Player.Listener playerListener;
    public final AppCompatImageView videoPlaceholder;

    public VideoPlayer(View root){
        context = root.getContext();

        imagePlaceholder = root.findViewById(AppResources.id.image_placeholder);
        videoPlaceholder = root.findViewById(AppResources.id.video_placeholder);
        playButtonContainer = root.findViewById(AppResources.id.play_button_container);
        playButton = root.findViewById(AppResources.id.play_button);
        playerView = root.findViewById(AppResources.id.exo_player_view);
    }
    public int getProgress() {
        int progress = -1;

        // Percentage of the clip played, truncated to int: 15000 ms of 60000 ms gives 25; it is -1
        // when no player exists.
        if(exoPlayer != null) progress = (int) (exoPlayer.getCurrentPosition() * 100 / exoPlayer.getDuration());

        return progress;
    }

    public void hidePlayerBtn() {
        if(playButton != null) playButton.setVisibility(View.GONE);
    }

    public void setAccentColor(@ColorRes int accentColor) {
        // Tints the play_circle drawable fetched from resources with the resolved color; the
        // drawable is not set on a view here.
        Drawable playDrawable = ContextCompat.getDrawable(context, AppResources.drawable.play_circle);
        if(playDrawable != null) {
            DrawableCompat.setTint(playDrawable, ContextCompat.getColor(context, accentColor));
        }
    }

    public boolean isPlaying() {
        if(exoPlayer != null) return exoPlayer.isPlaying();
        return false;
    }

    public void pause(){
        // Both pause and play act only when playWhenReady differs from the wanted state, so
        // repeated calls do nothing.
        if(exoPlayer != null && exoPlayer.getPlayWhenReady()) exoPlayer.setPlayWhenReady(false);
    }

    public void play(){
        if(exoPlayer != null && !exoPlayer.getPlayWhenReady()){
            // prepare is called here rather than in setSource, so media loading starts on the
            // first play.
            exoPlayer.prepare();
            exoPlayer.setPlayWhenReady(true);
        }
    }

    public void playOrPause(){
        if(exoPlayer.isPlaying()) pause();
        else play();
    }

    public void seekTo(long position) {
        exoPlayer.seekTo(position);
    }

    public void setPayerResizeMode(int resizeMode) {
        playerView.setResizeMode(resizeMode);
    }

    public void setImagePlaceholder(ContentImage image) {
        imagePlaceholder.setVisibility(View.VISIBLE);
        ImageLoader.load(image, imagePlaceholder);
    }

    public void setPlayButtonStyle(int size){
        // Converts size from dp to pixels for both width and height, e.g. 44 at density 2 gives 88
        // px; the button's layout params must be FrameLayout.LayoutParams.
        int result = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, context.getResources().getDisplayMetrics());

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playButton.getLayoutParams();
        params.height = result;
        params.width = result;

        playButton.setLayoutParams(params);
    }

    public void setOnPlayClickListener(View.OnClickListener listener){
        playButtonContainer.setOnClickListener(listener);
    }

    public void setOnPlayerListener(Player.Listener listener) {
        this.playerListener = listener;
    }

    public void setSource(String url, boolean repeat){
        // Only the first call builds a player; later calls, even with a different url, return
        // without effect.
        if (exoPlayer != null) return;

        exoPlayer = new ExoPlayer.Builder(context).build();

        playerView.setPlayer(exoPlayer);

        String userAgent = Util.getUserAgent(context, Util.getUserAgent(context, "MetroPaper"));
        // HTTP requests use 8-second connect and read timeouts and may follow redirects between
        // http and https; the factory is then wrapped in a LoadingDataSourceFactory tied to this
        // player.
        DefaultHttpDataSource.Factory defaultFactory = new DefaultHttpDataSource.Factory();
        defaultFactory
            .setUserAgent(userAgent)
            .setConnectTimeoutMs(8000)
            .setReadTimeoutMs(8000)
            .setAllowCrossProtocolRedirects(true);

        DataSource.Factory dataSourceFactory = new LoadingDataSourceFactory(this, defaultFactory, 0);

        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(url));
        MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
        exoPlayer.addListener(new PlayerEventListener(this));
        exoPlayer.setMediaSource(videoSource);
        // REPEAT_MODE_ALL loops the clip; without repeat it plays once.
        if(repeat) exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
    }

    /**
     * The released player stays in exoPlayer, so a later setSource returns early.
     */
    public void release(){
        if(exoPlayer != null){
            exoPlayer.stop();
            exoPlayer.release();
        }
    }

    public void setVolume(float volume) {
        exoPlayer.setVolume(volume);
    }

    public void showControl(boolean state){
        playerView.setUseController(state);
        // Turning controls on hides the custom play button and both placeholders; turning them off
        // shows the play button and leaves the placeholders as they are.
        int visibility = state ? View.GONE : View.VISIBLE;
        playButtonContainer.setVisibility(visibility);

        if(state) {
            imagePlaceholder.setVisibility(View.GONE);
            videoPlaceholder.setVisibility(View.GONE);
        }
    }

    public void setBottomPaddingView(View paddingView) {
        MeasureView.measure(paddingView, new CroppedTextTask(0, this, paddingView));
    }
}
