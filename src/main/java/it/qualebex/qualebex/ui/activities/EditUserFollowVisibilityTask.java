/*
 * Runnable for EditUserFollowActivity: it shows playerViewContainer for action 0, hides it for
 * action 1, and shows it for any other value.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

import androidx.annotation.NonNull;

public final class EditUserFollowVisibilityTask implements Runnable
{
	public final EditUserFollowActivity activity;
	public final int action;
	private static final int VISIBILITY_ON = 0;
	private static final int VISIBILITY_OFF = 1;

	public EditUserFollowVisibilityTask(@NonNull EditUserFollowActivity activity, int action)
	{
		this.action = action;
		this.activity = activity;
	}

	@Override
	public void run()
	{
		switch(action)
		{
			case VISIBILITY_ON:
				activity.playerViewContainer.setVisibility(View.VISIBLE);
				break;
			case VISIBILITY_OFF:
				activity.playerViewContainer.setVisibility(View.GONE);
				break;
			// Any code other than 0 or 1 falls back to showing the container.
			default:
				activity.playerViewContainer.setVisibility(View.VISIBLE);
		}
	}
}
