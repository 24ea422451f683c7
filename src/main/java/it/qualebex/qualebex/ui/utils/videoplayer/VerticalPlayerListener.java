/*
 * Reacts to playback events of one vertical video by showing or hiding a loading view, sending
 * analytics for start, play and completion, and retrying with the SD source after an error. Each
 * instance holds the video, its container and tracking labels fixed at construction. State is
 * shared with the VerticalVideoPlayer through its autoPlay, wifiOnly, disabled and videoPlayer
 * fields and through its static stoppedIds and viewedSingle sets.
 */
package it.qualebex.qualebex.ui.utils.videoplayer;

import android.app.Activity;
import android.view.View;

import androidx.core.view.ViewVisibilityRunnable;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;

public final class VerticalPlayerListener implements Player.Listener {
	public final VerticalVideoPlayer videoPlayer;
	public final View container;
	public final ContentVideo video;
	public final View loadingView;
	public final String trackCategory;
	public final String trackLabel;
	public final VerticalVideoPlayer.SocialVideoListener socialListener;
	public final String socialVideoId;

	public VerticalPlayerListener(final VerticalVideoPlayer videoPlayer, View container, ContentVideo video, View loadingView, String trackCategory, String trackLabel, VerticalVideoPlayer.SocialVideoListener socialListener, String socialVideoId) {
		this.videoPlayer = videoPlayer;
		this.container = container;
		this.video = video;
		this.loadingView = loadingView;
		this.trackCategory = trackCategory;
		this.trackLabel = trackLabel;
		this.socialListener = socialListener;
		this.socialVideoId = socialVideoId;
	}

	@Override
	public void onIsLoadingChanged(boolean isLoading) {
		// autoPlay becomes true on the first rendered frame, so later loading changes leave the
		// loading view alone until an error sets it back to false.
		if (videoPlayer.autoPlay) {
			return;
		}

		((Activity) container.getContext()).runOnUiThread(new ViewVisibilityRunnable(loadingView, 2));
	}

	@Override
	public void onIsPlayingChanged(boolean isPlaying) {
		if (isPlaying) {
			if (socialListener != null) {
				socialListener.trackSocialVideoPlay(socialVideoId); // track playing for social posts
			}

			// Checking for progress 0 limits the start event to playback that begins at the very
			// start, not a resume.
			if (videoPlayer.analytics != null && videoPlayer.videoPlayer.getProgress() == 0) {
				videoPlayer.analytics.trackVerticalVideoStart(trackCategory, trackLabel);
			}
		}
	}

	@Override
	public void onPlaybackStateChanged(int playbackState) {
		if (playbackState == Player.STATE_READY) {
			String key = videoPlayer.videoId;
			if (key == null || !VerticalVideoPlayer.stoppedIds.contains(key)) {
				// viewedSingle is static, so the start event goes out once per video id across all
				// players, and only for ids not in stoppedIds.
				if (videoPlayer.analytics != null && key != null && !VerticalVideoPlayer.viewedSingle.contains(key)) { // TRACKING START
					videoPlayer.analytics.track(14, 26, "Vertical_Video_Home_Start", key);
					VerticalVideoPlayer.viewedSingle.add(key);
				}
			}
		}

		if (playbackState == Player.STATE_ENDED) {
			String key = videoPlayer.videoId;
			if (key == null || !VerticalVideoPlayer.stoppedIds.contains(key)) {
				// Both completion events need the id to be one already recorded as started in the
				// STATE_READY branch.
				if (videoPlayer.analytics != null && key != null && VerticalVideoPlayer.viewedSingle.contains(key)) { // TRACKING COMPLETED ALWAYS
					videoPlayer.analytics.track(14, 26, "Vertical_Video_Home_Completed", key);
				}
			}

			key = videoPlayer.videoId;
			if (key == null || !VerticalVideoPlayer.stoppedIds.contains(key)) {
				if (videoPlayer.analytics != null && key != null && VerticalVideoPlayer.viewedSingle.contains(key)) {
					videoPlayer.analytics.track(14, 26, "Vertical_Video_Home_Completed_First_Time", key);
				}
			}

			// This completion event is sent on every end, with or without an id.
			if (videoPlayer.analytics != null) {
				videoPlayer.analytics.trackVerticalVideoCompleted(trackCategory, trackLabel);
			}
		}
	}

	@Override
	public void onPlayerError(PlaybackException error) {
		if (!videoPlayer.wifiOnly) { // retry loading sd video
			// Example: a first error while wifiOnly is false asks for the SD source. If the
			// resulting source type is VERTICAL_SD, wifiOnly becomes true, so a second error takes
			// the else branch and drops the inner player. A null url marks the player disabled,
			// and nothing is played.
			String url = videoPlayer.setSource(container.getContext(), video, true);
			videoPlayer.disabled = (url == null);
			videoPlayer.autoPlay = false;
			videoPlayer.wifiOnly = (videoPlayer.sourceType == VerticalVideoPlayer.SourceType.VERTICAL_SD);
			if (!videoPlayer.disabled) {
				videoPlayer.videoPlayer.setSource(url, false);
				videoPlayer.videoPlayer.play();
			}
		} else {
			videoPlayer.videoPlayer = null;
		}
	}

	@Override
	public void onRenderedFirstFrame() {
		// An error sets this back to false, so onIsLoadingChanged updates the loading view again
		// after a retry.
		videoPlayer.autoPlay = true;
		((Activity) container.getContext()).runOnUiThread(new ViewVisibilityRunnable(loadingView, 3));
	}
}
