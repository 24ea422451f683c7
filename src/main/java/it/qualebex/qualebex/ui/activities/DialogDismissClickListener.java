/*
 * Click listener that dismisses the AlertDialog it was built with, whatever action code it holds.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.AlertDialog;
import android.view.View;

import androidx.annotation.NonNull;

public final class DialogDismissClickListener implements View.OnClickListener
{
	public final AlertDialog dialog;
	/**
	 * Code 0 and every other value reach the same dismiss call.
	 */
	public final int action;

	public DialogDismissClickListener(@NonNull AlertDialog alertDialog, int clickAction)
	{
		action = clickAction;
		dialog = alertDialog;
	}

	@Override
	public void onClick(View view)
	{
		// Every action only dismisses the dialog
		switch (action)
		{
			case 0:
				dialog.dismiss();
				break;
			default:
				dialog.dismiss();
		}
	}
}
