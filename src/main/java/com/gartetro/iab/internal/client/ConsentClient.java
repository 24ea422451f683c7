/*
 * Creates one WebView on the application context and chooses the modern delegate on API level M
 * and above, or the legacy one below it. That delegate serves as both the WebViewClient and the
 * gartetro_sdk JavaScript interface, and it reports back through this client's callback.
 */
package com.gartetro.iab.internal.client;

import delegates.LegacyWebViewDelegate;
import delegates.ModernWebViewDelegate;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.gartetro.iab.GartetroCMPConfig;

public class ConsentClient {

	public Callback callback;
	public final WebView webView;

	public ConsentClient(Context context, GartetroCMPConfig config) {
		Context applicationContext = context.getApplicationContext();
		WebView webView = new WebView(applicationContext);
		CSWebViewDelegate webViewDelegate;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			webViewDelegate = new ModernWebViewDelegate(this, context, webView, config);
		} else {
			webViewDelegate = new LegacyWebViewDelegate(this, context, webView, config);
		}

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// The page reaches the delegate's @JavascriptInterface methods through the gartetro_sdk
		// global.
		webView.addJavascriptInterface(webViewDelegate, "gartetro_sdk");
		webView.setWebViewClient(webViewDelegate);
		this.webView = webView;
	}

	public void get(String url, Callback callback) {
		// The callback is stored before loading starts, and it replaces any earlier one, so
		// results still arriving from a previous load also go to the new callback.
		this.callback = callback;

		this.webView.loadUrl(url);
	}

	public interface Callback {

		void receivedConsent(String consent);

		void onError(String message);

	}

}
