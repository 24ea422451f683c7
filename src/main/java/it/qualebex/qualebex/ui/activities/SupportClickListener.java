/*
 * Click listener for SupportActivity whose action number picks the behavior: 0 counts taps toward
 * revealing the density view, 1 opens the privacy FAQ URL with ACTION_VIEW, and any other value
 * opens a mail chooser prefilled with a device footer.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import it.qualebex.qualebex.R;

public final class SupportClickListener implements View.OnClickListener
{
	public final SupportActivity activity;
	public final int             action;


	public SupportClickListener(SupportActivity activity, int action)
	{
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		switch (action)
		{
			case 0:
				onClick1();
				break;

			case 1:
				onClick2();
				break;

			default:
				onClick3();
				break;
		}
	}


	// Reveals the density option after repeated taps
	private void onClick1()
	{
		// Starting from zero, the first three taps raise the count to 3, and the fourth reveals
		// the view and resets the count to 0.
		if (activity.densityTapCount == 3)
		{
			activity.findViewById(R.id.main_density).setVisibility(View.VISIBLE);
			activity.densityTapCount = 0;
		}
		else
		{
			activity.densityTapCount++;
		}
	}

	private void onClick2()
	{
		Intent requestIntent = new Intent(Intent.ACTION_VIEW);
		requestIntent.setData(Uri.parse(SupportActivity.PRIVACY_FAQ_APP_URL));
		activity.startActivity(requestIntent);
	}

	private void onClick3()
	{
		// The leading blank lines leave room above the footer for the user's message; the footer
		// carries the SDK level and the device model.
		String shareBody = "\n\n\n\n -------- Non Cancellare --------\n[TownPaper/7.5.4/247] " + Build.VERSION.SDK_INT + "/" + Build.MODEL;

		Intent sendIntent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto: android@localpress.example"));
		// setType clears the mailto data given to the constructor, so the recipient travels only
		// in EXTRA_EMAIL.
		sendIntent.setType("*/*");
		sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"android@localpress.example"});
		sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		activity.startActivity(Intent.createChooser(sendIntent, "Invia"));
	}
}
