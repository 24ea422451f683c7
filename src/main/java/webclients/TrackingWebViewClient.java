package webclients;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import it.qualebex.qualebex.ui.content.scroll.AnalyticsTrackController;

/**
 * Client of the hidden WebView that calls a click-tracking address: redirects are followed in
 * place, and the WebView is destroyed once the page has loaded.
 */
public final class TrackingWebViewClient extends WebViewClient {

    public final AnalyticsTrackController controller;
    public final int kind;

    public TrackingWebViewClient(AnalyticsTrackController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    /**
     * shouldOverrideUrlLoading is not overridden, so redirects load in this same WebView.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        // After redirects, url can differ from the address first loaded.
        Log.d("TrackingWebViewClient", "tracked " + url);
        // Destroyed after the callback returns, never from inside it.
        new Handler(Looper.getMainLooper()).post(view::destroy);
    }
}
