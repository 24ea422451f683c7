/*
 * Keeps a counter view in step with an edited text by showing how many characters remain out of
 * 512 after every change; the before and during hooks do nothing.
 */
package it.qualebex.qualebex.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.ui.views.QualeBexTextView;

public final class CharacterCountWatcher implements TextWatcher
{
	public final QualeBexTextView counterView;

	public CharacterCountWatcher(@NonNull QualeBexTextView counterView)
	{
		this.counterView = counterView;
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
	{

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
	{

	}

	/**
	 * Runs after each edit. For example, 12 characters show 500, and 520 characters show -8, since
	 * nothing here clamps the result.
	 */
	@Override
	public void afterTextChanged(Editable editable)
	{
		// Show remaining characters out of 512
		counterView.setText(String.valueOf(512 - editable.length()));
	}
}
