/*
 * Full-screen player for a ContentVideo passed in the intent. onCreate toggles a playing
 * bottom-sheet player, picks an HD or SD URL by network type, applies an optional resize mode,
 * keeps the screen on and starts playback. onPlayerError asks for a lower-quality URL and replays,
 * and onDestroy releases the player and toggles the sheet back. Once a retry finds no URL,
 * sourceMissing makes pause and resume leave the player alone.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.dialog.BottomPlayerSheetDialog;
import it.qualebex.qualebex.utils.VideoPlayer;
import it.qualebex.network.uielements.CoreActivity;

public class VerticalVideoFullScreenActivity extends CoreActivity implements Player.Listener
{
	/**
	 * Intent extra keys: the parcelable video and an int resize mode for the player view.
	 */
	public static final String CONTENT_VIDEO = "contentVideo";
	public static final String VIDEO_RESIZE_MODE = "videoResize";

	public StyledPlayerView playerView;
	public VideoPlayer videoPlayer = null;
	public String videoUrl = null;
	/**
	 * Only onPlayerError sets this, and once it is true that method no longer retries.
	 */
	public boolean usingOriginalSource;
	/**
	 * True after a fallback found no URL; onPause and onResume then skip the player.
	 */
	public boolean sourceMissing;
	/**
	 * Records the quality resolveVideoUrl last chose; a fallback reads it to decide whether a step
	 * down is possible.
	 */
	public SourceType sourceType = SourceType.UNDEFINED;
	public BottomPlayerSheetDialog playerSheetDialog;
	public View playerContainer;
	/**
	 * Records that the sheet was playing on create, so onDestroy toggles it once more to restore
	 * it.
	 */
	public boolean sheetWasPlaying;

	public enum SourceType
	{
		UNDEFINED,
		VERTICAL_HD,
		VERTICAL_SD,
		ORIGINAL_HD,
		ORIGINAL_SD
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(AppResources.layout.activity_video_fullscreen);

		playerView = findViewById(AppResources.id.video_view);
		playerContainer = findViewById(AppResources.id.player_view_container);
		playerSheetDialog = new BottomPlayerSheetDialog(playerContainer, null);
		// onPlayerToggle runs here and again in onDestroy only when the sheet was playing, so the
		// two calls pair up.
		if (playerSheetDialog.isPlaying())
		{
			sheetWasPlaying = true;
			playerSheetDialog.onPlayerToggle();
		}

		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			if (extras.containsKey(CONTENT_VIDEO))
			{
				ContentVideo contentVideo = extras.getParcelable(CONTENT_VIDEO);
				if (contentVideo != null)
				{
					// fallback is false, so a URL is always chosen by network: HD on Wi-Fi, SD
					// otherwise; the return value is ignored and videoUrl holds the result.
					resolveVideoUrl(getContext(), contentVideo, false);
				}
			}

			if (extras.containsKey(VIDEO_RESIZE_MODE))
			{
				// The int goes to StyledPlayerView.setResizeMode as given, and only when the view
				// was found.
				int resizeMode = extras.getInt(VIDEO_RESIZE_MODE);

				if (playerView != null)
				{
					playerView.setResizeMode(resizeMode);
				}
			}
		}

		if (getWindow() != null)
		{
			// FLAG_KEEP_SCREEN_ON keeps the display awake during playback, and
			// SYSTEM_UI_FLAG_FULLSCREEN hides the status bar.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			View mDecorView = getWindow().getDecorView();
			if (mDecorView != null)
			{
				mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
			}
		}

		videoPlayer = VideoPlayer.newInstance(this);
		videoPlayer.attach(playerView);
		// Registering this activity as listener is what routes playback errors to onPlayerError.
		videoPlayer.setOnPlayerListener(this);

		if (!sourceMissing)
		{
			videoPlayer.play(videoUrl);
		}
	}

	// Picks the stream URL: HD on Wi-Fi, SD otherwise; a fallback steps HD down to SD.
	public final String resolveVideoUrl(Context ctx, ContentVideo contentVideo, boolean fallback)
	{
		// The URL stays null on a Wi-Fi fallback when the source is not VERTICAL_HD, and on any
		// fallback off Wi-Fi; e.g. on mobile data SD is chosen first, so a later fallback returns
		// null.
		String url = null;
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// Wi-Fi counts only for an active network that is connected or connecting and of type
		// TYPE_WIFI; with no active network SD is chosen.
		boolean isWiFi = activeNetwork != null && activeNetwork.isConnectedOrConnecting()
				&& activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;

		if (isWiFi)
		{
			if (fallback)
			{
				// A fallback steps VERTICAL_HD down to VERTICAL_SD; from VERTICAL_SD the URL stays
				// null and sourceType is unchanged.
				if (sourceType == SourceType.VERTICAL_HD)
				{
					url = contentVideo.getUrl(ContentVideo.Quality.SD);
					sourceType = SourceType.VERTICAL_SD;
				}
			}
			else
			{
				url = contentVideo.getUrl(ContentVideo.Quality.HD);
				sourceType = SourceType.VERTICAL_HD;
			}
		}
		else
		{
			if (!fallback)
			{
				url = contentVideo.getUrl(ContentVideo.Quality.SD);
				sourceType = SourceType.VERTICAL_SD;
			}
		}

		// videoUrl is overwritten even with null, so a fallback that finds nothing clears it.
		videoUrl = url;
		return videoUrl;
	}

	@Override
	public void onPlayerError(@NonNull PlaybackException error)
	{
		// Trace on Wi-Fi: HD fails, so the SD URL is set and played; if SD fails too,
		// resolveVideoUrl returns null, sourceMissing becomes true and nothing is played.
		if (usingOriginalSource == false)
		{
			// A new ContentVideo is built from the failing URL and passed to resolveVideoUrl in
			// fallback mode.
			ContentVideo video = new ContentVideo(videoUrl);
			String url = resolveVideoUrl(getContext(), video, true);

			sourceMissing = (url == null);
			usingOriginalSource = sourceType == SourceType.ORIGINAL_HD || sourceType == SourceType.ORIGINAL_SD;

			if (!sourceMissing)
			{
				videoPlayer.setSource(url, false);
				videoPlayer.play();
			}
		}
	}

	@Override
	public void onDestroy()
	{
		// The player is released before the sheet is toggled back.
		if (videoPlayer != null)
		{
			videoPlayer.release();
		}

		if(sheetWasPlaying)
		{
			playerSheetDialog.onPlayerToggle();
		}

		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		// With no source left, the player is not paused, and onResume does not restart it.
		if (!sourceMissing)
		{
			if (videoPlayer != null)
			{
				videoPlayer.pause();
			}
		}

		super.onPause();
	}

	@Override
	public void onResume()
	{
		if (!sourceMissing)
		{
			if (videoPlayer != null)
			{
				videoPlayer.play();
			}
		}

		// The container is set INVISIBLE on every resume, keeping its layout space while hiding
		// it.
		playerContainer.setVisibility(View.INVISIBLE);
		super.onResume();
	}

}
