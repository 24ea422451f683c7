/*
 * Plays a video from a path given in the intent, full screen with the display kept on. Like the
 * vertical variant, it toggles a playing bottom-sheet player on create and again on destroy,
 * pauses and resumes playback with the activity lifecycle and hides the player container on each
 * resume, but it has no quality choice or error fallback.
 */
package it.qualebex.qualebex.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dialog.BottomPlayerSheetDialog;
import it.qualebex.qualebex.utils.VideoPlayer;
import it.qualebex.network.uielements.CoreActivity;

public class VideoFullscreenActivity extends CoreActivity
{
	public static final String VIDEO_PATH_EXTRA = "videoPath";

	public StyledPlayerView playerView;
	public VideoPlayer videoPlayer = null;
	public String videoPath;
	public BottomPlayerSheetDialog playerSheetDialog;
	public View playerContainer;
	public boolean sheetWasPlaying;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(AppResources.layout.activity_video_fullscreen);
		playerView = findViewById(AppResources.id.video_view);
		playerContainer = findViewById(AppResources.id.player_view_container);
		playerSheetDialog = new BottomPlayerSheetDialog(playerContainer, null);
		if (playerSheetDialog.isPlaying())
		{
			sheetWasPlaying = true;
			playerSheetDialog.onPlayerToggle();
		}

		Bundle extras = getIntent().getExtras();
		// Without the extra, videoPath stays null and that null is passed to play.
		if (extras != null && extras.containsKey(VIDEO_PATH_EXTRA))
		{
			videoPath = extras.getString(VIDEO_PATH_EXTRA);
		}

		// Unlike the vertical variant, the window and its decor view are used without null checks.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		View mDecorView = getWindow().getDecorView();
		mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

		videoPlayer = VideoPlayer.newInstance(this);
		videoPlayer.attach(playerView);
		// play runs here on create and again in every onResume.
		videoPlayer.play(videoPath);
	}

	@Override
	public void onDestroy()
	{
		if (videoPlayer != null)
		{
			// Release comes before the sheet is toggled back, so the two players are not active
			// together.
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
		if (videoPlayer != null)
		{
			videoPlayer.pause();
		}

		super.onPause();
	}

	@Override
	public void onResume()
	{
		if (videoPlayer != null)
		{
			videoPlayer.play();
		}

		// The container is set INVISIBLE on every resume, hiding it while keeping its layout
		// space.
		playerContainer.setVisibility(View.INVISIBLE);
		super.onResume();
	}

}
