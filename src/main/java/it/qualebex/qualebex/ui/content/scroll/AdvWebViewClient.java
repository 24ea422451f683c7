package it.qualebex.qualebex.ui.content.scroll;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Once a page finishes, asks for its full HTML to decide whether the ad frame stays visible.
 */
public final class AdvWebViewClient extends WebViewClient {

    public final AdvHolder holder;

    public AdvWebViewClient(AdvHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        try {
            view.evaluateJavascript("document.documentElement.outerHTML", new AdvClientCallback(this));
        } catch (Exception e) {
            holder.frame.setVisibility(View.GONE);
        }
    }
}
