/*
 * Web client shared by three kinds of host. Page start and page finish call the matching host's
 * static loading-state method, passing the WebView and ProgressBar stored here. Every URL load the
 * page asks for is cancelled inside the WebView and sent to another app as a VIEW intent.
 * openOutside is static so that the popup windows of FragmentWebChromeClient can hand their first
 * address over in the same way.
 */
package webclients;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import it.qualebex.qualebex.ui.content.WebContentController;
import it.qualebex.qualebex.ui.content.WebPlayerContentController;
import it.qualebex.qualebex.ui.fragments.blocks.CustomWebViewFragment;

/**
 * Client of an embedded HTML page: the page shows the spinner while loading and fades in when
 * done; links the user follows open outside the app. Kind 1 serves WebPlayerContentController,
 * kind 2 CustomWebViewFragment, kind 3 WebContentController.
 */
public final class ProgressWebViewClient extends WebViewClient {

    /**
     * Must be of the type that kind selects in showLoaded; a mismatch throws ClassCastException on
     * the first page event.
     */
    public final Object target;
    public final WebView webView;
    public final ProgressBar progressBar;
    public final int kind;

    public ProgressWebViewClient(Object target, WebView webView, ProgressBar progressBar, int kind) {
        this.target = target;
        this.webView = webView;
        this.progressBar = progressBar;
        this.kind = kind;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        showLoaded(false);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        showLoaded(true);
    }

    /**
     * Any kind other than 1 or 3, not only 2, goes to the custom fragment. It passes the stored
     * fields, not the callback's view, so it is always the WebView given at construction that gets
     * updated.
     */
    public void showLoaded(boolean loaded) {
        switch (kind) {
            case 1:
                WebPlayerContentController.setLoadingState((WebPlayerContentController) target, loaded, webView, progressBar);
                break;
            case 3:
                WebContentController.setLoadingState((WebContentController) target, loaded, webView, progressBar);
                break;
            default:
                CustomWebViewFragment.showPageLoaded((CustomWebViewFragment) target, loaded, webView, progressBar);
                break;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning true stops the WebView from loading the URL itself, so no followed link ever
        // navigates inside the embedded page.
        openOutside(view.getContext(), request.getUrl().toString());
        return true;
    }

    public static void openOutside(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets startActivity work even when the context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app for the scheme the link is only logged and dropped; the page stays as it
            // was, since the load was already cancelled.
            Log.e("ProgressWebViewClient", "No app for " + url);
        }
    }
}
