package webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import it.qualebex.qualebex.ui.common.ImpressionsViewCtrl;

/**
 * Client of a hidden impression WebView (kind 2): once the impression page has loaded, the view is
 * taken out of the impressions container and destroyed.
 */
public final class MultiWebViewClient extends WebViewClient {

    public final int kind;
    public final ImpressionsViewCtrl ctrl;
    public final WebView webView;

    public MultiWebViewClient(int kind, ImpressionsViewCtrl ctrl, WebView webView) {
        this.kind = kind;
        this.ctrl = ctrl;
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Posted so that removal and destroy run after this callback returns, on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            // Acts on the stored webView, not on the view passed to the callback.
            ctrl.container.removeView(webView);
            // Removed from the container before destroy, so the container never holds a destroyed
            // view.
            webView.destroy();
        });
    }
}
