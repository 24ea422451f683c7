package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.fragments.PhoneResetPasswordFragment;
import it.qualebex.qualebex.ui.fragments.ResetPasswordFragment;
import it.qualebex.qualebex.ui.fragments.ResetUserCodeFragment;
import it.qualebex.qualebex.ui.listener.ResetPasswordEventListener;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Password recovery. With a known e-mail address or phone number it opens on the recovery code
 * page; a phone reset without a number first asks for it. Once the code is typed the new password
 * is asked.
 */
public class ResetPasswordActivity extends CoreActivity implements ResetPasswordEventListener
{
	public static final String RESET_TYPE = "reset.type.key";

	public enum ResetType {EMAIL, MSISDN}

	public static void start(Context context, ResetType type, @Nullable String data)
	{
		Intent intent = new Intent(context, ResetPasswordActivity.class);
		intent.putExtra(RESET_TYPE, type.name());
		// The e-mail address or phone number; it may be null.
		intent.putExtra("data.key", data);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(AppResources.layout.activity_reset_password);

		// The fragment manager restores the current page after a recreation.
		if (savedInstanceState != null) return;

		// valueOf throws if the extra is missing or is not a ResetType name; start always writes
		// type.name().
		ResetType type = ResetType.valueOf(getIntent().getStringExtra(RESET_TYPE));
		String data = getIntent().getStringExtra("data.key");
		if (type == ResetType.MSISDN && (data == null || data.isEmpty()))
			showFragment(new PhoneResetPasswordFragment(), false);
		else
			showFragment(ResetUserCodeFragment.getInstance(type, data), false);
	}

	/**
	 * The phone page hands over the full number (prefix and number, digits only); the code is
	 * then sent to it.
	 */
	@Override
	public void phoneUserGeneratedCode(String phoneNumber)
	{
		// On the back stack, so back returns to the number page.
		showFragment(ResetUserCodeFragment.getInstance(ResetType.MSISDN, phoneNumber), true);
	}

	/**
	 * The six digits of the recovery code are typed: the new password is asked next.
	 */
	@Override
	public void userCodeInserted(String resetType, String dataKey, String code)
	{
		// resetType must be a ResetType name, since valueOf throws otherwise.
		showFragment(ResetPasswordFragment.getInstance(ResetType.valueOf(resetType), dataKey, code), true);
	}

	public final void showFragment(Fragment fragment, boolean addToBackStack)
	{
		if (addToBackStack)
			getSupportFragmentManager().beginTransaction().replace(AppResources.id.activity_reset_container, fragment).addToBackStack(null).commit();
		else
			getSupportFragmentManager().beginTransaction().replace(AppResources.id.activity_reset_container, fragment).commit();
	}
}
