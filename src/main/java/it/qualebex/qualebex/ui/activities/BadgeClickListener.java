package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.EditText;

import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.filtered.adapter.FiltersTypeAdapter;
import it.qualebex.qualebex.ui.filtered.holder.FilterBadgeHolder;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;

/**
 * Shared click handler; the kind tells which objects target and the two payloads are:
 * 3 a filter type badge (FilterBadgeHolder, its listener, the Filter), 4 the e-mail sign-in
 * confirm (the sign-in pager adapter, the e-mail and password fields).
 */
public final class BadgeClickListener implements View.OnClickListener
{
	public final int kind;
	public final Object target;
	public final Object first;
	public final Object second;

	public BadgeClickListener(int kind, Object target, Object first, Object second)
	{
		this.kind = kind;
		this.target = target;
		this.first = first;
		this.second = second;
	}

	@Override
	public void onClick(View v)
	{
		// Any kind other than 3 is handled as the e-mail sign-in confirm, so target, first and
		// second must then be the pager adapter and the two fields.
		switch (kind)
		{
			case 3:
				FilterBadgeHolder badgeHolder = (FilterBadgeHolder) target;
				// The badge shows the new state at once; the listener then updates the selection.
				badgeHolder.active = !badgeHolder.active;
				badgeHolder.setActiveBadge();
				((FiltersTypeAdapter.OnFilterTypeClickListener) first).onFilterTypeClick((Filter) second);
				break;
			default:
				signIn(((SignInWithEmailFragment.SignInWithEmailAdapter) target).fragment, (EditText) first, (EditText) second);
				break;
		}
	}

	/**
	 * Nothing is sent until both fields are filled; the progress stays up until the reply.
	 */
	private static void signIn(SignInWithEmailFragment fragment, EditText emailField, EditText passwordField)
	{
		String email = emailField.getText().toString().trim();
		String password = passwordField.getText().toString();
		// The e-mail is trimmed before the check, so an e-mail of only spaces counts as empty. The
		// password is checked and sent as typed.
		if (email.isEmpty() || password.isEmpty()) return;

		if (fragment.keyboardUtil != null) fragment.keyboardUtil.hideKeyboard();
		fragment.progressContainer.setVisibility(View.VISIBLE);
		// EmailSignInResponse hides the progress again on success and on error.
		fragment.userController.signInWithEmailAndPassword(email, password, "it", new EmailSignInResponse(fragment, fragment.progressContainer));
	}
}
