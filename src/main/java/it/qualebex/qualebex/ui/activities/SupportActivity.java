package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.TextView;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Help screen: the FAQ page, an e-mail to the support desk, and a row with the screen density
 * revealed after four taps on the title (SupportClickListener actions 0, 1, 2).
 */
public class SupportActivity extends CoreActivity
{
	public static final String PRIVACY_FAQ_APP_URL = "https://www.localpress.example/faq/";

	/**
	 * Tap counter for the title; nothing in this class reads or resets it.
	 */
	public int densityTapCount;

	public static void start(Context context)
	{
		context.startActivity(new Intent(context, SupportActivity.class));
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(AppResources.layout.activity_support);

		CNToolbar.build(this).setTitle(AppResources.string.support, CNToolbar.GRAVITY_CENTER).showBack();

		// The number given to SupportClickListener selects the action (0 title, 1 FAQ, 2 contact),
		// so swapping codes swaps behaviours.
		findViewById(AppResources.id.support_title).setOnClickListener(new SupportClickListener(this, 0));
		findViewById(AppResources.id.support_faq).setOnClickListener(new SupportClickListener(this, 1));
		findViewById(AppResources.id.support_contact).setOnClickListener(new SupportClickListener(this, 2));

		// The hidden row tells the screen density, for support requests about the layout.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		TextView densityView = findViewById(AppResources.id.main_density);
		// Example: a 480 dpi screen gives densityDpi 480 and density 3.0 (480 / 160).
		densityView.setText(getString(AppResources.string.support_density, metrics.densityDpi, metrics.density));
	}
}
