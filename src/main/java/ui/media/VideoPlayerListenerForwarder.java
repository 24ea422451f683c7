/*
 * Relays two player events to whatever listener the VideoPlayer holds when each event fires. The
 * listener is read fresh on each call, so it can be set or replaced after this forwarder is
 * attached. The track, state and playing callbacks only run the interface defaults.
 */
package ui.media;

import android.util.Log;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;

import it.qualebex.qualebex.utils.VideoPlayer;

/**
 * Forwards the player's first-frame and error events to the listener of a {@link VideoPlayer}.
 */
public final class VideoPlayerListenerForwarder implements Player.Listener {

	public final VideoPlayer videoPlayer;

	public VideoPlayerListenerForwarder(final VideoPlayer videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	@Override
	public void onTracksChanged(Tracks tracks) {
		Player.Listener.super.onTracksChanged(tracks);
	}

	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
		Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
	}

	@Override
	public void onPlaybackStateChanged(int state) {
		Player.Listener.super.onPlaybackStateChanged(state);
	}

	@Override
	public void onIsPlayingChanged(boolean isPlaying) {
		Player.Listener.super.onIsPlayingChanged(isPlaying);
	}

	@Override
	public void onRenderedFirstFrame() {
		// Without a listener, the event is dropped.
		if (videoPlayer.listener != null) {
			videoPlayer.listener.onRenderedFirstFrame();
		}
	}

	@Override
	public void onPlayerError(PlaybackException error) {
		// Errors are logged even when no listener is set.
		Log.e(VideoPlayerListenerForwarder.class.getSimpleName(), error.getMessage());

		// The field is read once into a local, so the null check and the call below use the same
		// listener.
		Player.Listener listener = videoPlayer.listener;
		if (listener != null) {
			// currentMedia is cleared only when a listener exists, and before that listener runs,
			// so the listener sees no current media.
			videoPlayer.currentMedia = null;

			listener.onPlayerError(error);
		}
	}
}
