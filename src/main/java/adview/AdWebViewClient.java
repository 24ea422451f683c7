package adview;

import android.content.ActivityNotFoundException;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.ui.common.AdWebViewCtrl;

/**
 * Client of an ad WebView: shows the progress bar while a page loads.
 */
public class AdWebViewClient extends WebViewClient {

    public final AdWebViewCtrl ctrl;
    @Nullable
    public final ProgressBar progressBar;

    public AdWebViewClient(AdWebViewCtrl ctrl, @Nullable ProgressBar progressBar) {
        this.ctrl = ctrl;
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The bar is optional, so both page callbacks only touch it when one was given.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * A link with an app scheme (tel, mailto, whatsapp...) goes to its app; any other link loads
     * in the ad's WebView.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        try {
            // true keeps the WebView from loading the URL itself.
            return AdWebViewCtrl.handleExternalScheme(ctrl, url);
        } catch (ActivityNotFoundException e) {
            Log.e("AdWebViewClient", "No app for " + url);
            // Still true, so the WebView never tries to load an app-scheme URL it has no app for.
            return true;
        }
    }
}
