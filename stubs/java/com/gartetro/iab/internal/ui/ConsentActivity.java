// Replacement of this part of the Gartetro consent (IAB TCF CMP) SDK, which can't be had here:
// written from its callers.
package com.gartetro.iab.internal.ui;

import static com.gartetro.iab.GartetroCMP.TAG;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gartetro.iab.GartetroCMP;
import com.gartetro.iab.internal.GartetroCMPInternal;
import com.gartetro.iab.internal.client.ConsentClient;
import com.gartetro.iab.internal.data.Preferences;

/**
 * Shows the consent page in a WebView, full screen or as a small panel at the bottom, and
 * stores the user's answer.
 */
public class ConsentActivity extends Activity implements ConsentClient.Callback {

	private static final String EXTRA_ACTION = "com.gartetro.iab.extra.ACTION";
	private static final String EXTRA_SMALL_POPUP = "com.gartetro.iab.extra.SMALL_POPUP";
	// the consent page shipped in the app's raw resources; the action goes in its fragment
	private static final String PAGE_URL = "file:///android_res/raw/gartetro_consent.html";

	public ConsentClient client;

	/**
	 * @param action the part of the page to open: "" the notice, "tcf_pref" the purposes,
	 *               "vendors" the vendors, "cp" the cookie policy
	 */
	public static Intent newIntent(Context context, String action, boolean smallPopup) {
		Intent intent = new Intent(context, ConsentActivity.class);
		intent.putExtra(EXTRA_ACTION, action);
		intent.putExtra(EXTRA_SMALL_POPUP, smallPopup);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GartetroCMP.initializeFromCache(this);
		if (!GartetroCMP.isInitialized()) {
			finish();
			return;
		}
		client = new ConsentClient(this, GartetroCMP.getConfig());

		FrameLayout root = new FrameLayout(this);
		FrameLayout.LayoutParams params;
		if (getIntent().getBooleanExtra(EXTRA_SMALL_POPUP, false)) {
			// the small popup takes the lower two fifths of the screen over a dimmed background
			root.setBackgroundColor(0x80000000);
			int height = getResources().getDisplayMetrics().heightPixels * 2 / 5;
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM);
		} else {
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		root.addView(client.webView, params);
		setContentView(root);

		String action = getIntent().getStringExtra(EXTRA_ACTION);
		client.get(action == null || action.isEmpty() ? PAGE_URL : PAGE_URL + "#" + action, this);
	}

	@Override
	public void onBackPressed() {
		// Back is a dismissal: the delegate closes, accepts or keeps the notice as the config says.
		client.webView.evaluateJavascript("gartetro_sdk.emit('wantsAccept');", null);
	}

	/**
	 * "suppress" closes without storing, "accept" accepts every purpose, anything else is the
	 * preferences JSON the page sent.
	 */
	@Override
	public void receivedConsent(String consent) {
		Log.d(TAG, "receivedConsent: " + consent);
		if ("accept".equals(consent)) {
			GartetroCMP.accept();
		} else if (consent != null && !"suppress".equals(consent)) {
			Preferences preferences = Preferences.fromJson(consent);
			if (preferences != null) {
				GartetroCMPInternal.saveConsent(this, GartetroCMP.getStorage(), preferences);
			}
		}
		finish();
	}

	@Override
	public void onError(String message) {
		Log.d(TAG, "Consent page error: " + message);
		finish();
	}

	@Override
	protected void onDestroy() {
		if (client != null) {
			((ViewGroup) client.webView.getParent()).removeView(client.webView);
			client.webView.destroy();
		}
		super.onDestroy();
	}

}
