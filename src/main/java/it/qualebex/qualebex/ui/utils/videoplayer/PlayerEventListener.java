/*
 * Relays ExoPlayer events to the optional listener stored on a VideoPlayer. The field is read on
 * each event, so a listener set after construction is still reached.
 */
package it.qualebex.qualebex.ui.utils.videoplayer;

import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

public final class PlayerEventListener implements Player.Listener {
	public final VideoPlayer videoPlayer;

	public PlayerEventListener(VideoPlayer videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	@Override
	public void onIsPlayingChanged(boolean isPlaying) {
		Player.Listener listener = videoPlayer.playerListener;
		if (listener != null) {
			listener.onIsPlayingChanged(isPlaying);
		}
	}

	@Override
	public void onPlaybackStateChanged(int playbackState) {
		Player.Listener listener = videoPlayer.playerListener;
		if (listener != null) {
			listener.onPlaybackStateChanged(playbackState);
		}
	}

	@Override
	public void onPlayerError(PlaybackException error) {
		Log.e(PlayerEventListener.class.getSimpleName(), error.getMessage());
		Player.Listener listener = videoPlayer.playerListener;
		if (listener != null) {
			// The player reference is dropped only when a listener is present to receive the
			// error; with no listener the error is only logged.
			videoPlayer.exoPlayer = null;
			listener.onPlayerError(error);
		}
	}

	@Override
	public void onRenderedFirstFrame() {
		Player.Listener listener = videoPlayer.playerListener;
		if (listener != null) {
			listener.onRenderedFirstFrame();
		}
		// Both placeholders are hidden on the first rendered frame whether or not a listener is
		// set.
		videoPlayer.imagePlaceholder.setVisibility(View.GONE);
		videoPlayer.videoPlaceholder.setVisibility(View.GONE);
	}
}
