/*
 * Runnable that hides the CookiesPrivacyActivity playerViewContainer for action 0 and shows it for
 * any other action value.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

import androidx.annotation.NonNull;

public final class CookiesPrivacyVisibilityTask implements Runnable
{
	public final CookiesPrivacyActivity activity;
	public final int action;
	private static final int VISIBILITY_NORMAL = 0;
	private static final int VISIBILITY_ON = 1;

	public CookiesPrivacyVisibilityTask(@NonNull CookiesPrivacyActivity activity, int action)
	{
		this.action = action;
		this.activity = activity;
	}

	@Override
	public void run()
	{
		switch(action)
		{
			case VISIBILITY_NORMAL:
				activity.playerViewContainer.setVisibility(View.GONE);
				break;
			case VISIBILITY_ON:
			// Action 1 and any unknown code fall through to the same branch, so every value other
			// than 0 shows the container.
			default:
				activity.playerViewContainer.setVisibility(View.VISIBLE);
		}
	}
}
