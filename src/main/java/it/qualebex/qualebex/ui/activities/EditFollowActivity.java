/*
 * Follow-settings screen that swaps two fragments in one container: SettingsFollowFragment on
 * create and on back, and EditFollowFragment when showEditFollow is called with a feed type. The
 * fragments replace each other without a back stack. onBackPressed therefore returns from the edit
 * fragment to the settings fragment by hand, once the bottom player sheet has had its chance to
 * consume the press. The player sheet and EditFollowVisibilityTask keep the player container's
 * visibility in step with playback and resume.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dialog.BottomPlayerSheetDialog;
import it.qualebex.qualebex.ui.feed.EditFollowFragment;
import it.qualebex.qualebex.ui.feed.SettingsFollowFragment;
import it.qualebex.qualebex.ui.listener.BottomPlayerSheetListener;
import it.qualebex.qualebex.ui.listener.SettingsFollowListener;
import it.qualebex.network.uielements.CoreActivity;
import it.qualebex.network.uielements.CoreFragment;

public class EditFollowActivity extends CoreActivity implements SettingsFollowListener, EditFollowFragment.EditFollowEventListener, BottomPlayerSheetListener
{
	/**
	 * Bundle key under which showEditFollow stores the feed type's enum name for
	 * EditFollowFragment.
	 */
	public static final String   TYPE_KEY       = "type.key";
	public              View     playerViewContainer;
	public CoreFragment            currentFragment;
	public BottomPlayerSheetDialog bottomPlayerSheetDialog;


	@Override
	public void showEditFollow(FeedModel.FeedType type)
	{
		if (getSupportActionBar() != null)
		{
			getSupportActionBar().hide();
		}

		currentFragment = new EditFollowFragment();

		Bundle args = new Bundle();
		// The enum goes in by name(), so FeedType.USER is stored as "USER".
		args.putString(EditFollowActivity.TYPE_KEY, type.name());

		currentFragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().replace(R.id.activity_edit_container, currentFragment, "EditFollowFragment").commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_edit_follow);
		View progressContainer = findViewById(R.id.progress_container);
		playerViewContainer = findViewById(R.id.player_view_container);

		bottomPlayerSheetDialog = new BottomPlayerSheetDialog(playerViewContainer, progressContainer);

		showSettingsFollow();

		((MainAppLauncher) getContext().getApplicationContext()).getAnalytics().trackScreen("Content Manager");
	}

	@Override
	public void onPlaying(boolean isUpdatingTicker)
	{
		runOnUiThread(new EditFollowVisibilityTask(this, 2));
	}

	@Override
	public void onPlayerStop()
	{
		runOnUiThread(new EditFollowVisibilityTask(this, 1));
	}

	public BottomPlayerSheetDialog getBottomPlayerSheetDialog()
	{
		return bottomPlayerSheetDialog;
	}

	@Override
	public void onBackPressed()
	{
		if (!bottomPlayerSheetDialog.onBackPressed())
		{
			return;
		}

		// currentFragment holds the last fragment shown, so only the edit fragment leads back to
		// settings; from settings the activity's normal back runs.
		if (currentFragment != null && currentFragment instanceof EditFollowFragment)
		{
			showSettingsFollow();
		}
		else
		{
			super.onBackPressed();
		}
	}

	public static void start(Context context)
	{
		context.startActivity(new Intent(context, EditFollowActivity.class));
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// A true result from the sheet posts the visibility task; otherwise the container is made
		// INVISIBLE.
		if (bottomPlayerSheetDialog.onResume())
		{
			runOnUiThread(new EditFollowVisibilityTask(this, 0));
		}
		else
		{
			playerViewContainer.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Each call builds a new SettingsFollowFragment, so returning from the edit fragment shows a
	 * fresh instance rather than the earlier one.
	 */
	public final void showSettingsFollow()
	{
		if (getSupportActionBar() != null)
		{
			getSupportActionBar().hide();
		}

		currentFragment = new SettingsFollowFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.activity_edit_container, currentFragment, "SettingsFollowFragment").commit();
	}

	@Override
	public void onBack()
	{
		super.onBackPressed();
	}
}
