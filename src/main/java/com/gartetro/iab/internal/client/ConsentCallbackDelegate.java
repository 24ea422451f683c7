/*
 * Routes the delegate's errors and received consent to the callback that the owning ConsentClient
 * holds at that moment, so a callback set by a later get call applies, and drops them when no
 * callback is set.
 */
package com.gartetro.iab.internal.client;

import android.content.Context;
import android.webkit.WebView;

import com.gartetro.iab.GartetroCMPConfig;

public abstract class ConsentCallbackDelegate extends CSWebViewDelegate {

	public final ConsentClient client;

	@Override
	public final void onError(String message) {
		ConsentClient.Callback callback = this.client.callback;
		if (callback != null) {
			callback.onError(message);
		}
	}

	@Override
	public final void receivedConsent(String consent) {
		ConsentClient.Callback callback = this.client.callback;
		if (callback != null) {
			callback.receivedConsent(consent);
		}
	}

	public ConsentCallbackDelegate(ConsentClient client, Context context, WebView webView, GartetroCMPConfig config) {
		super(context, webView, config);
		this.client = client;
	}

}
