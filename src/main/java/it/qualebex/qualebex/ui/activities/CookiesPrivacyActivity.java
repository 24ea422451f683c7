/*
 * Privacy settings screen that hosts the shared bottom player sheet and two rows, one for the
 * privacy list and one for the cookie manager, each wired in onCreate to its own click listener.
 * Player callbacks and onResume post a CookiesPrivacyVisibilityTask to the UI thread with a mode
 * number, and back presses and resumes ask the sheet first. onPostCreate registers this screen
 * with GartetroCMP, and each consent change may start consent analytics before it restarts the app
 * from its launch intent.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.gartetro.iab.GartetroCMP;
import com.gartetro.iab.GartetroCMPChangeListener;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dialog.BottomPlayerSheetDialog;
import it.qualebex.qualebex.ui.listener.BottomPlayerSheetListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.network.uielements.CoreActivity;

public class CookiesPrivacyActivity extends CoreActivity implements GartetroCMPChangeListener, BottomPlayerSheetListener
{
	public static final String PRIVACY_APP_URL   = "https://localpress.example/privacy-applicazioni";
	public              View   playerViewContainer;

	public BottomPlayerSheetDialog bottomPlayerSheetDialog;


	@Override
	public void onPlaying(boolean isUpdatingTicker)
	{
		// Posted through runOnUiThread so the view change runs on the main thread whichever thread
		// delivers the callback.
		runOnUiThread(new CookiesPrivacyVisibilityTask(this, 1));
	}

	@Override
	public void onPlayerStop()
	{
		runOnUiThread(new CookiesPrivacyVisibilityTask(this, 0));
	}

	public BottomPlayerSheetDialog getBottomPlayerSheetDialog()
	{
		return bottomPlayerSheetDialog;
	}

	@Override
	public void onBackPressed()
	{
		// The sheet gets the back press first: when its onBackPressed returns false it has
		// consumed the event and the activity stays, and only true lets the normal back navigation
		// run.
		if (!bottomPlayerSheetDialog.onBackPressed())
		{
			return;
		}

		super.onBackPressed();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_cookies_privacy);

		CNToolbar.build(this).showBack().setTitle(R.string.privacy_gdpr, CNToolbar.GRAVITY_CENTER);

		View progressContainer = findViewById(R.id.progress_container);
		playerViewContainer = findViewById(R.id.player_view_container);

		// Created here because onBackPressed and onResume use this sheet without a null check, so
		// it must exist before either runs.
		bottomPlayerSheetDialog = new BottomPlayerSheetDialog(playerViewContainer, progressContainer);

		UserRowView privacyListSection = findViewById(R.id.uv_privacy);
		UserRowView privacyCookieManagerSection = findViewById(R.id.uv_cookie);

		privacyListSection.setOnSectionClickListener(new handlers.SystemSettingsClickListener(this, 27));

		QualeBexAnalytics qualeBexAnalytics = QualeBexAnalytics.createInstance(getContext());
		privacyCookieManagerSection.setOnSectionClickListener(new com.google.android.material.snackbar.SharedClickListener(15, this, qualeBexAnalytics));
	}

	@Override
	public void onPostCreate(@Nullable Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		GartetroCMP.registerChangeListener(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// A true result from the sheet posts the visibility task; otherwise the container is made
		// INVISIBLE, which hides it but keeps its layout space, unlike GONE.
		if (bottomPlayerSheetDialog.onResume())
		{
			runOnUiThread(new CookiesPrivacyVisibilityTask(this, 2));
		}
		else
		{
			playerViewContainer.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onConsentChanged()
	{
		// Consent analytics starts only when the consent library no longer needs to ask for
		// consent; the restart below happens either way.
		if (!GartetroCMP.shouldGetConsent())
		{
			((MainAppLauncher) getContext().getApplicationContext()).initConsentAnalytics();
		}

		// Relaunch the app from its launcher activity
		Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
		// finishAffinity closes this activity and those below it with the same affinity before the
		// launch intent starts, so the relaunched app begins on a fresh stack rather than on top
		// of this screen.
		finishAffinity();
		startActivity(i);
	}

	public static void start(Context context)
	{
		context.startActivity(new Intent(context, CookiesPrivacyActivity.class));
	}
}
