/*
 * Account deletion screen: onCreate reads the current user from QualeBexSession and shows the
 * password field only for accounts that have a password. It wires the confirm button, the password
 * text watcher and the progress overlay's touch listener to their handler classes.
 * updateConfirmButton only restyles the confirm button, and the button starts active exactly when
 * no password is needed. hideKeyboard dismisses the soft keyboard for whichever view holds focus.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.uielements.CoreActivity;

public class DeleteAccountActivity extends CoreActivity
{
	public EditText           passwordField;
	public LinearLayout       confirmButtonContainer;
	public QualeBexTextView   confirmButton;
	public UserController     userController;
	public QualeBexSession    session;
	public View               progressContainer;
	public boolean            hasPassword;
	public String             userName;
	public String             accountType;
	public boolean            buttonActive = true;


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_delete_account);

		CNToolbar.build(this).showBack();

		passwordField = findViewById(R.id.account_delete_password);
		confirmButtonContainer = findViewById(R.id.account_delete_confirm_btn_container);
		confirmButton = findViewById(R.id.account_delete_confirm_btn);
		confirmButton.setOnClickListener(new handlers.SystemSettingsClickListener(this, 28));

		progressContainer = findViewById(R.id.progress_container);

		progressContainer.setOnTouchListener(new androidx.core.view.BlockingTouchListener(this, 5));

		passwordField.addTextChangedListener(new androidx.appcompat.widget.PasswordFilledWatcher(this, 4));

		// Loaded from the app's assets on every onCreate and applied to the password field's text;
		// Typeface.createFromAsset throws if the font file is missing.
		Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Figtree-Italic.ttf");
		passwordField.setTypeface(typeface);

		userController = new UserController(this);

		session = QualeBexSession.getInstance(getContext());

		UserModel userModel = session.getUser();

		userName = userModel.getUserName();
		hasPassword = userModel.isHasPassword();
		// Accounts with an empty type and no password are treated as "oauth_facebook": type ""
		// without a password gives "oauth_facebook", type "" with a password stays "", and any
		// non-empty type is kept as is.
		accountType = userModel.getType().isEmpty() && !hasPassword ? "oauth_facebook" : userModel.getType();
		// GONE also removes the field's layout space, so passwordless accounts see only the
		// confirm button.
		passwordField.setVisibility(hasPassword ? View.VISIBLE : View.GONE);

		// A passwordless account has nothing to type, so the button starts active; with a password
		// it starts deactivated.
		updateConfirmButton(!hasPassword);
	}

	/**
	 * Changes only the look: text color and container background switch between the active and
	 * deactivated resources, while the click listener set in onCreate stays attached in both
	 * states.
	 */
	public final void updateConfirmButton(boolean enabled)
	{
		if (enabled)
		{
			confirmButton.setTextColor(ContextCompat.getColor(getContext(), R.color.buttonActiveTextColor));
			confirmButtonContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_active));
		}
		else
		{
			confirmButton.setTextColor(ContextCompat.getColor(getContext(), R.color.buttonDeactivatedTextColor));
			confirmButtonContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_deactivated));
		}
	}

	public void hideKeyboard()
	{
		// Without a focused view there is no window token to target, so nothing is hidden.
		if (getCurrentFocus() == null)
		{
			return;
		}

		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (imm != null)
		{
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}
}
