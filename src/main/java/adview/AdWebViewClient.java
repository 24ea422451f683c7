package adview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.ui.common.AdWebViewCtrl;

/**
 * Client of an ad WebView: shows the progress bar while a page loads, and hands every link the
 * user follows to another app (dialer, mail, browser...), so the ad never navigates in place.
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

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return openOutside(request.getUrl().toString());
    }

    public final boolean openOutside(String url) {
        try {
            if (!AdWebViewCtrl.handleExternalScheme(ctrl, url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctrl.context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Log.e(getClass().getSimpleName(), "No app for " + url);
        }
        return true;
    }
}
