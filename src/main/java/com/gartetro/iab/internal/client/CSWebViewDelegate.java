/*
 * Abstract WebViewClient that also serves as the JavaScript bridge object for the consent page.
 * The constructor reads a bundled script, the custom style, the JSON config and the stored
 * preferences once, and every runScript call prepends that bundled script to the snippet it
 * evaluates. Page events reach emit on the WebView's bridge thread and are reposted to the
 * handler, where sdk_didLoad pushes the stored preferences, sdk_didOpen asks for all preferences,
 * and sdk_acceptPreferences hands the answer to receivedConsent. Navigation is split three ways:
 * consent: URLs are intercepted, the page's own domain loads in place, and other hosts go to
 * openExternalLink.
 */
package com.gartetro.iab.internal.client;

import static com.gartetro.iab.GartetroCMP.TAG;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gartetro.iab.GartetroCMPConfig;
import com.gartetro.iab.internal.GartetroCMPInternal;
import com.gartetro.iab.internal.storage.InternalCMPStorage;
import com.gartetro.iab.internal.utils.AssetReader;
import com.gartetro.iab.sdk.R;

import java.util.Locale;

/**
 * WebViewClient and JavaScript bridge for the gartetro consent page.
 */
public abstract class CSWebViewDelegate extends WebViewClient {

	public final WebView webView;
	public final GartetroCMPConfig config;
	public final String javascript;
	public final String customStyle;
	public final String jsonConfig;
	public final String preferencesJson;

	/**
	 * Bound to the looper of the thread that builds the delegate, so the bridge callbacks posted
	 * here run on that thread rather than on the bridge thread.
	 */
	public final Handler handler = new Handler();

	/**
	 * Set only by the page's "loaded" event and read by canClose and canAccept.
	 */
	public boolean loaded;

	public void onError(String message) {}

	public void onSmallPopup() {}

	public void onLargePopup() {}

	public void openExternalLink(Uri uri) {}

	public void openLink(String url) {}

	public CSWebViewDelegate(Context context, WebView webView, GartetroCMPConfig config) {
		this.webView = webView;
		this.config = config;

		javascript = new AssetReader(context).loadRawResource(R.raw.gartetro_javascript);
		customStyle = GartetroCMPInternal.getCustomStyle(config);
		jsonConfig = GartetroCMPInternal.getJsonConfig(config);
		// Line breaks become spaces because this JSON is later spliced straight into the
		// sdk_setupPreferences call built in emit.
		preferencesJson = (new InternalCMPStorage(context)).getPreferencesJson().replaceAll("([\r\n])", " ");
	}

	public abstract void receivedConsent(String consent);

	public boolean canClose() {
		// True while the page has not reported loaded, or when neither accept-if-dismissed nor
		// prevent-dismiss-when-loaded is set; for example, acceptIfDismissed true with loaded true
		// gives false here.
		return (this.config.getAcceptIfDismissed() == false && this.config.getPreventDismissWhenLoaded() == false) || this.loaded == false;
	}

	public boolean canAccept() {
		return this.config.getAcceptIfDismissed() && this.loaded;
	}

	public void closeNotice() {
		runScript("window.closeNotice();");
	}

	public void handleError(String url) {
		// Failed favicon requests are ignored so a missing icon is not reported as a page error.
		if (url.contains("favicon.ico") == false) {
			onError(url);
		}
	}

	public final void runScript(String script) {
		// The whole bundled script is evaluated again before each snippet, and the result is
		// discarded because no callback is passed.
		String command = javascript + " " + script;
		webView.evaluateJavascript(command, null);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return handleOverrideUrlLoading(view, url);
	}

	public boolean handleOverrideUrlLoading(WebView view, String url) {
		if (url == null) {
			return false;
		} else {
			Uri validatedUrl;
			try {
				validatedUrl = Uri.parse(url);
			} catch (Exception e) {
				return false;
			}
			
			if ("consent".equals(validatedUrl.getScheme())) {
				if ("link".equalsIgnoreCase(validatedUrl.getHost())) {
					String location = validatedUrl.getQueryParameter("url");
					this.openLink(location);
				}

				return true;
			} else if (isGartetroHost(validatedUrl.getHost())) {
				return false;
			} else {
				this.openExternalLink(validatedUrl);
				return true;
			}
		}
	}

	private static boolean isGartetroHost(String host) {
		if (host == null) {
			return false;
		}
		// Lower-casing with the root locale keeps locale-specific case rules out of the match; the
		// leading dot in the suffix means a host that merely ends in the same letters, without
		// being a subdomain, does not match.
		String normalized = host.toLowerCase(Locale.ROOT);
		return normalized.equals("gartetro.com") || normalized.endsWith(".gartetro.com");
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Log.d(TAG, "Received Error for url " + failingUrl + ": " + description);
		this.handleError(failingUrl);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		Log.d(TAG, "SSL Error for url " + error.getUrl() + ": " + error.toString());
		this.handleError(error.getUrl());
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.d(TAG, "Page started: " + url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Log.d(TAG, "Page finished: " + url);

		// Runs after every finished page load, and only when a custom style was configured.
		if (customStyle != null) {
			// Backslashes, single quotes and line breaks are escaped because the style is embedded
			// in a single-quoted JS string literal.
			String script = "sdk_injectStyle('" + (customStyle.replace("\\", "\\\\").replace("'", "\\'")
					.replace("\n", "\\n").replace("\r", "\\r")) + "');";
			this.runScript(script);
		}
	}

	@JavascriptInterface
	public void emit(String event) {
		CSWebViewDelegate.this.emit(event, null);
	}

	// events sent by the consent page are handled on the main thread
	@JavascriptInterface
	public void emit(String event, String param) {
		Log.d(TAG, "emit: event=" + event + ", param=" + param);
		// Work is posted to the handler, so each event is handled after this bridge call returns;
		// unknown event names fall through the switch and are ignored.
		this.handler.post(() -> {
			switch (event) {
				case "wantsAccept":
					// Dismissing is preferred over accepting; when neither check passes, the
					// request does nothing.
					if (canClose()) {
						receivedConsent("suppress");
					} else if (canAccept()) {
						receivedConsent("accept");
					}
					break;
				case "error":
					String message = param == null ? "Error while loading consent page" : param;
					this.onError(message);
					break;
				case "loaded":
					this.loaded = true;
					break;
				case "sdk_noticeClosed":
					this.receivedConsent("suppress");
					break;
				case "sdk_didLoad":
					// Arguments are the stored preferences JSON followed by the enable-custom and
					// show-only-custom flags.
					String script = "sdk_setupPreferences(" +
							(preferencesJson == null ? "" : preferencesJson) + ", " +
							(config.getEnableCustom()) + ", " +
							(config.getShowOnlyCustom()) +
							");";
					this.runScript(script);
					break;
				case "sdk_didOpen":
					String command = "sdk_getAllPreferences();";
					this.runScript(command);
					break;
				case "sdk_acceptPreferences":
					this.receivedConsent(param);
					break;
			}
		});
	}

	@JavascriptInterface
	public void smallPopup() {
		// Both popup size hooks are reposted to the handler like emit.
		this.handler.post(() -> this.onSmallPopup());
	}

	@JavascriptInterface
	public void largePopup() {
		this.handler.post(() -> this.onLargePopup());
	}

}
