/*
 * Hosts an offscreen WebView and bridges its script to the app. The constructor configures the
 * WebView and installs this object both as its Chrome client and as the script object
 * __cn__web_app__. It then asks AdvertisingIdClient for a result through AdvertisingIdCallback.
 * The app calls into the page with javascript: URLs from buildJsCall passed to evaluateJS. The
 * page calls back through showAlert, which opens DmpActivity, and postMessage, which stores its
 * string via QualeBexSession.
 */
package it.qualebex.qualebex.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import it.qualebex.qualebex.ui.activities.DmpActivity;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;
import it.qualebex.qualebex.utils.QualeBexSession;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DMPJSInterface extends WebChromeClient {
	public static String ALERT_OBJECT_EXTRA = "alert_extra";

	public final WebView webView;
	public final Context context;
	public final Handler handler;

	/**
	 * Builds "javascript:
	 * function(decodeURIComponent('a'),decodeURIComponent(`b`),decodeURIComponent('c'))". Each
	 * argument is URL-encoded, so quotes and backticks become %-escapes inside the literals. A
	 * null argument throws from URLEncoder.encode. The _a, _b and _c strings feed only the debug
	 * log.
	 */
	public static String buildJsCall(String function, String a, String b, String c) throws UnsupportedEncodingException {
		Log.d("DMPJSInterface", b);
		Log.d("DMPJSInterface", c);

		String _a = "JSON.stringify(" + a + ")";
		String _b = "JSON.stringify(" + b + ")";
		String _c = "JSON.stringify(" + c + ")";

		StringBuilder fun = new StringBuilder();
		fun.append(function).append('(');
		fun.append("decodeURIComponent('").append(URLEncoder.encode(a, "UTF-8").replaceAll("\\+", "%20")).append("'),");
		// URLEncoder turns spaces into '+', which decodeURIComponent leaves as is. For each
		// argument '+' becomes %20 so spaces survive. "a b" becomes "a%20b".
		fun.append("decodeURIComponent(`").append(URLEncoder.encode(b, "UTF-8").replaceAll("\\+", "%20")).append("`),");
		fun.append("decodeURIComponent('").append(URLEncoder.encode(c, "UTF-8").replaceAll("\\+", "%20")).append("')");
		fun.append(")".replaceAll("\\+", "%20"));

		Log.d("DMPJSInterface", "javascript: " + function + "(" + _a + "," + _b + "," + _c + ")");

		return "javascript: " + fun.toString();
	}

	/**
	 * UTF-8 support is guaranteed by Java, so the swallowed exception does not occur in practice.
	 */
	public void callMethodInWebView(String method, String parameterOne, String parameterTwo, String parameterThree) {
		try {
			evaluateJS(buildJsCall(
					method,
					parameterOne,
					parameterTwo,
					parameterThree));
		}
		catch (UnsupportedEncodingException ignored) {
		}
	}

	/**
	 * Invokes __cn__web_app__.context in the page with the three values in this order.
	 */
	public void putDataInWebView(String contextUrlCode, String appInfo, String contextKeywords) {
		callMethodInWebView("__cn__web_app__.context", contextUrlCode, appInfo, contextKeywords);
	}

	public void deleteUserDataSession() {
		QualeBexSession.getInstance(context).deleteDmp(webView.getContext());
	}

	public DMPJSInterface(Context context) {
		super();

		// The WebView is built on the application context, so it does not hold the passed context,
		// though the context field still does.
		webView = new WebView(context.getApplicationContext());
		handler = new Handler(Looper.getMainLooper());
		this.context = context;

		// This exposes the object as window.__cn__web_app__. Only methods annotated
		// @JavascriptInterface, here showAlert and postMessage, are callable from page script.
		webView.addJavascriptInterface(this, "__cn__web_app__");
		webView.setWebChromeClient(this);

		WebSettings webSettings = webView.getSettings();

		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// File URLs get no cross-origin access. Below, HTTPS pages are also barred from loading
		// HTTP content.
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setUserAgentString( AdWebViewCtrl.appendUserAgent( webSettings.getUserAgentString() ) );
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

		// Third-party cookies are accepted for this WebView only.
		CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		// This is started last, so whatever AdvertisingIdCallback does with this instance finds
		// the WebView fully set up.
		AdvertisingIdClient.advIdClient(context, new AdvertisingIdCallback(this));
	}

	public void evaluateJS(String js) {
		// The null callback discards the script's result. WebView requires this call on the thread
		// that created it.
		webView.evaluateJavascript(js, null);
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		Log.d("DMPJSInterface", consoleMessage.message());

		return super.onConsoleMessage(consoleMessage);
	}

	/**
	 * Page script calls this on a WebView background thread, not the main thread.
	 * FLAG_ACTIVITY_NEW_TASK is needed because the context need not be an Activity.
	 */
	@JavascriptInterface
	public void showAlert(String message) {
		if (context != null) {
			Intent i = new Intent(context, DmpActivity.class);

			i.putExtra(ALERT_OBJECT_EXTRA, message);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}

	/**
	 * Runs on the same bridge thread as showAlert and hands the page's string to
	 * QualeBexSession.saveDmp.
	 */
	@JavascriptInterface
	public void postMessage(String dmp) {
		Log.d("DMPJSInterface", dmp);
		QualeBexSession.getInstance(context).saveDmp(dmp, webView.getContext());
	}
}
