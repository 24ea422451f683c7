package fragmentlisteners;

import android.view.View;
import android.widget.EditText;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.activities.ResetPasswordActivity;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;

/**
 * Taps on the sign-in pages; kind 0 "forgot password" on the e-mail page (the recovery opens with
 * the address typed, if any), 1 confirm on the phone page (the password of the number, its
 * dialing prefix first, without "+", is asked for), 2 the prefix, which opens the prefix picker.
 */
public final class SignInActionListener implements View.OnClickListener
{
	public final SignInWithEmailFragment.SignInWithEmailAdapter adapter;
	public final int kind;

	public SignInActionListener(SignInWithEmailFragment.SignInWithEmailAdapter adapter, int kind)
	{
		this.adapter = adapter;
		this.kind = kind;
	}

	@Override
	public void onClick(View view)
	{
		SignInWithEmailFragment fragment = adapter.fragment;
		switch (kind)
		{
			case 0:
			{
				// With no view or field the address is empty, and an empty address is passed as
				// null.
				EditText email = fragment.getView() != null ? fragment.getView().findViewById(AppResources.id.sign_in_email) : null;
				String address = email != null ? email.getText().toString().trim() : "";
				ResetPasswordActivity.start(view.getContext(), ResetPasswordActivity.ResetType.EMAIL, address.isEmpty() ? null : address);
				break;
			}
			case 1:
			{
				// savedValue holds the number only while it is valid.
				if (fragment.savedValue == null || fragment.eventListener == null)
					return;
				if (fragment.keyboardUtil != null)
					fragment.keyboardUtil.hideKeyboard();
				// E.g. prefix "+12" and number "345" give "12345".
				String prefix = fragment.prefixView.getText().toString().replace("+", "");
				fragment.eventListener.signInWithPassword(prefix + fragment.savedValue);
				break;
			}
			// Kind 2 and any other kind show or hide the prefix picker.
			default:
				fragment.prefixDialog.showHide();
				break;
		}
	}
}
