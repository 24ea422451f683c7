/*
 * Runnable for EditFollowActivity: it shows playerViewContainer for action 0, hides it for action
 * 1, and shows it for any other value.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

import androidx.annotation.NonNull;

public final class EditFollowVisibilityTask implements Runnable
{
	public final EditFollowActivity activity;
	public final int action;
	private static final int VISIBILITY_ON = 0;
	private static final int VISIBILITY_OFF = 1;

	public EditFollowVisibilityTask(@NonNull EditFollowActivity activity, int action)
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
			// Unknown action codes behave like 0 and leave the container visible.
			default:
				activity.playerViewContainer.setVisibility(View.VISIBLE);
		}
	}
}
