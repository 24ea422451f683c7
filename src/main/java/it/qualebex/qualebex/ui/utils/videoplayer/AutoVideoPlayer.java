/*
 * Wraps a VideoPlayer that plays a muted, looping clip and decides once, in the constructor,
 * whether playback is allowed. It is disabled when the url is null, or when the wifi-only
 * preference is set and the active network is not a connected wifi. A disabled instance never gets
 * a source, and its play, stop, pause, release and resize calls do nothing.
 */
package it.qualebex.qualebex.ui.utils.videoplayer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;

public class AutoVideoPlayer {

    final public VideoPlayer player;
    final public boolean disabled;

    public AutoVideoPlayer(View root, @Nullable String url, ContentImage image, int buttonSize){
        player = new VideoPlayer(root);

        // A missing preference reads as false, so by default any network is allowed.
        boolean wifiOnly = new PreferencesCtrl(root.getContext()).getSharedPreferences().getBoolean("VIDEO_ONLY_WIFI", false);

        boolean disabled = false;
        if(wifiOnly) {
            ConnectivityManager connectivityManager = (ConnectivityManager) root.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo == null || !networkInfo.isConnectedOrConnecting() || networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                disabled = true;
            }
        }

        if(url == null) disabled = true;
        this.disabled = disabled;

        // The source loads with repeat on and volume 0; the view setup below runs even when
        // disabled, so the placeholder image and play button still show.
        if(!disabled){
            player.setSource(url, true);
            player.setVolume(0);
            player.seekTo(0);
        }

        player.setPlayButtonStyle(buttonSize);
        player.showControl(false);

        if(image != null) player.setImagePlaceholder(image);
    }

    public void setAccentColor(@ColorRes int accentColor) {
        player.setAccentColor(accentColor);
    }

    public void setPayerResizeMode(int resizeMode) {
        if(!disabled) player.setPayerResizeMode(resizeMode);
    }

    public void play(){
        if(!disabled) player.play();
    }

    /**
     * Stop is a pause plus a rewind to the start; the player is not released.
     */
    public void stop(){
        if(!disabled){
            player.pause();
            player.seekTo(0);
        }
    }

    public void pause(){
        if(!disabled) player.pause();
    }

    public void release(){
        if(!disabled) player.release();
    }

    public void setOnPlayClickListener(View.OnClickListener listener){
        player.setOnPlayClickListener(listener);
    }
}
