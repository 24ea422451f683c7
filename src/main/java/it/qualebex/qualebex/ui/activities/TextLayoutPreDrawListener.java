/*
 * One-time pre-draw check on a profile description text. Once the text has been laid out, it shows
 * the icon if the text runs past two lines and hides it otherwise. It then reapplies the
 * description layout with false, resets the icon's rotation and removes itself from the view tree
 * observer.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import it.qualebex.qualebex.ui.views.QualeBexTextView;

public final class TextLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
	public final PublicProfileActivity profileActivity;
	public final QualeBexTextView textView;
	public final AppCompatImageView iconView;

	public TextLayoutPreDrawListener(@NonNull PublicProfileActivity profileParent,
										@NonNull AppCompatImageView descriptionIcon,
										@NonNull QualeBexTextView textDescriptionView)
	{
		profileActivity = profileParent;
		iconView = descriptionIcon;
		textView = textDescriptionView;
	}

	/**
	 * Line counts are only valid after layout, which is why this runs before drawing. For example,
	 * 3 lines show the icon, while 2 or fewer hide it.
	 */
	@Override
	public boolean onPreDraw()
	{
		// Retrieve lines number
		int lines = textView.getLineCount();

		// Check lines number
		if (lines > 2)
		{
			// Display icon
			iconView.setVisibility(View.VISIBLE);
		}

		else
		{
			// Hide icon
			iconView.setVisibility(View.GONE);
		}

		// Reset layout
		PublicProfileActivity.applyDescriptionLayout(profileActivity.layoutParams, false);
		// The static helper changes the shared params object, and setting it again on the view
		// makes the change take effect.
		textView.setLayoutParams(profileActivity.layoutParams);

		// Reset icon
		iconView.setRotation(0);

		// Remove listener
		textView.getViewTreeObserver().removeOnPreDrawListener(this);

		// Returning true lets the current frame draw; the listener is already removed, so later
		// frames skip this check.
		return true;
	}
}
