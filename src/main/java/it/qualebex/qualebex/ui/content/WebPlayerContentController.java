/*
 * Shows an HTML player either in a newly built WebView placed in the root view's container layout,
 * or in the bottom player sheet's static web view moved into the content frame; the two frames are
 * toggled so only one is visible. The sheet is taken from the hosting activity only when it is a
 * MainActivity or ContentActivity. Without it, every delegating method does nothing or returns
 * false. Each built view is stored in the static cache under its HTML, so loading the same HTML
 * again, from any controller, destroys the earlier view first.
 */
package it.qualebex.qualebex.ui.content;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dialog.BottomPlayerSheetDialog;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;

import webclients.FragmentWebChromeClient;
import webclients.ProgressWebViewClient;

import java.util.HashMap;

public class WebPlayerContentController {

	public final View rootView;
	public final FrameLayout contentFrame;
	public final FrameLayout containerLayout;

	public static final int SPOTIFY_TYPE = 15;
	/**
	 * Keyed by the exact HTML text and shared by every controller. An entry stays until the same
	 * HTML is loaded again, which destroys the old view first, or until its article closes while
	 * the bar does not play it.
	 */
	public final static HashMap<String, WebView> webViewCache = new HashMap<>();

	public BottomPlayerSheetDialog bottomSheetDialog;

	/**
	 * The cast requires the root view's context to be an Activity, otherwise it throws
	 * ClassCastException; for any other activity type bottomSheetDialog stays null.
	 */
	public WebPlayerContentController(View rootView) {
		this.rootView = rootView;
		containerLayout = rootView.findViewById(AppResources.id.container);
		contentFrame = rootView.findViewById(AppResources.id.frame_content);
		Activity activity = (Activity) rootView.getContext();
		if (activity instanceof MainActivity)
			this.bottomSheetDialog = ((MainActivity) activity).getBottomPlayerSheetDialog();
		if (activity instanceof ContentActivity)
			this.bottomSheetDialog = ((ContentActivity) activity).getBottomPlayerSheetDialog();
	}

	/**
	 * While loading, the web view is INVISIBLE rather than GONE, so it keeps its layout space
	 * under the progress bar; once loaded it fades from transparent to opaque over 200 ms.
	 */
	public static void setLoadingState(WebPlayerContentController controller, boolean isLoaded, WebView webView, ProgressBar progressBar) {
		progressBar.setVisibility(isLoaded ? View.GONE : View.VISIBLE);
		webView.setVisibility(isLoaded ? View.VISIBLE : View.INVISIBLE);
		if (isLoaded) {
			Animation alphaAnim = new AlphaAnimation(0f, 1f);
			alphaAnim.setDuration(200);
			webView.startAnimation(alphaAnim);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	public void setWebView(String htmlText) {

		// A key mapped to null is left in place here; the put below overwrites it anyway.
		if (webViewCache.containsKey(htmlText)) {
			WebView webView = webViewCache.get(htmlText);
			if (webView != null) {
				webView.destroy();
				webViewCache.remove(htmlText);
			}
		}

		WebView webView = new WebView(rootView.getContext());
		ProgressBar progressBar = rootView.findViewById(AppResources.id.progress_container);

		WebSettings webSettings = webView.getSettings();
		WebChromeClient webChromeClient = new FragmentWebChromeClient(WebPlayerContentController.this, 1);

		webSettings.setJavaScriptEnabled(true);
		webSettings.setUserAgentString(AdWebViewCtrl.appendUserAgent(webSettings.getUserAgentString()));

		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);

		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setDomStorageEnabled(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// LOAD_NO_CACHE makes every resource load from the network instead of the HTTP cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebChromeClient(webChromeClient);
		webView.addJavascriptInterface(WebPlayerContentController.this, "MyApp");

		// Lets the embedded player start media without a tap.
		webSettings.setMediaPlaybackRequiresUserGesture(false);

		webView.setWebViewClient(new ProgressWebViewClient(WebPlayerContentController.this, webView, progressBar, 1));

		webView.setBackgroundColor(ContextCompat.getColor(rootView.getContext(), AppResources.color.background));
		// The https base URL on the app domain gives the inline HTML that origin, so relative
		// links and script requests resolve against it.
		webView.loadDataWithBaseURL("https://" + APICtrl.DOMAIN, htmlText, "text/html", "UTF-8", null);

		webViewCache.put(htmlText, webView);

		if (webView.getParent() != null)
			((ViewGroup) webView.getParent()).removeAllViews();
		webView.setBackgroundColor(ContextCompat.getColor(rootView.getContext(), AppResources.color.background));

		// removeAllViewsInLayout drops the previous view without requesting a layout pass; the
		// addView that follows requests one.
		containerLayout.removeAllViewsInLayout();
		// rimuovo da vecchio pannello eventuali layout attivi
		containerLayout.addView(webView);
		containerLayout.setVisibility(View.VISIBLE);
		contentFrame.setVisibility(View.GONE);


		rootView.findViewById(AppResources.id.parent_social_web_layout).setVisibility(View.GONE);
		rootView.findViewById(AppResources.id.parent_item_web).setVisibility(View.GONE);

		// The sheet receives both the live view and its HTML, the same key that isPlayingMedia is
		// asked about later.
		if (bottomSheetDialog != null)
			bottomSheetDialog.loadController(webView, htmlText);

		// Every branch returns false, so the listener never consumes a touch and the WebView keeps
		// handling all of them.
		webView.setOnTouchListener((v, event) -> {
			if (bottomSheetDialog != null && bottomSheetDialog.isBlocked())
				return false;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (!isPlayingMedia(htmlText) && event.getY() < 50)
					return false;
			}
			return false;
		});
	}


	public boolean isPlayingMedia(String htmlText) {
		if (bottomSheetDialog != null) {
			return bottomSheetDialog.isPlayingMedia(htmlText);
		} else
			return false;
	}

	public void onResume() {
		if (bottomSheetDialog != null)
			bottomSheetDialog.onResume();
	}

	public void setOnPlayerBlocked(boolean blocked) {
		if (bottomSheetDialog != null)
			bottomSheetDialog.setOnPlayerBlocked(blocked);
	}

	/**
	 * A view can have only one parent, so the static view is detached from its current parent
	 * before addView, which would otherwise throw IllegalStateException. Nothing changes when
	 * there is no sheet or it has no static view.
	 */
	public void setStaticWebView() {
		if (bottomSheetDialog != null && bottomSheetDialog.getStaticWebView() != null) {

			if (bottomSheetDialog.getStaticWebView().getParent() != null)
				((ViewGroup) bottomSheetDialog.getStaticWebView().getParent()).removeAllViews();
			contentFrame.removeAllViewsInLayout();
			contentFrame.addView(bottomSheetDialog.getStaticWebView());
			contentFrame.setVisibility(View.VISIBLE);
			containerLayout.setVisibility(View.GONE);
			bottomSheetDialog.hide();
			rootView.findViewById(AppResources.id.parent_social_web_layout).setVisibility(View.GONE);
			rootView.findViewById(AppResources.id.parent_item_web).setVisibility(View.GONE);
		}
	}


}
