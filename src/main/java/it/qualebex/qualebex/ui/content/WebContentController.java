/*
 * Configures two WebViews in the constructor, then loads HTML into one of them. load picks the
 * social or the item WebView by type and hides the layout's container and frame_content views. It
 * shows only the chosen frame and loads the HTML against AdWebViewCtrl.baseUrl. A fresh
 * ProgressWebViewClient tied to the shared progress bar handles each load.
 */
package it.qualebex.qualebex.ui.content;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;

import webclients.FragmentWebChromeClient;
import webclients.ProgressWebViewClient;

/**
 * Shows an embed of the article body (iframe, Flourish chart, video or social post) in a WebView.
 * Social posts (type 12) use their own frame, sized by their content; the others use the item
 * frame. The player frames of the same layout are hidden.
 */
public class WebContentController {

    /**
     * Only this exact value picks the social frame; every other type, unknown ones included, uses
     * the item frame.
     */
    public static final int SOCIAL_TYPE = 12;

    public final View rootView;
    public final View socialLayout;
    public final View itemLayout;
    public final WebView socialWebView;
    public final WebView itemWebView;
    public final ProgressBar progressBar;

    public WebContentController(@NonNull View rootView) {
        this.rootView = rootView;
        socialLayout = rootView.findViewById(AppResources.id.parent_social_web_layout);
        itemLayout = rootView.findViewById(AppResources.id.parent_item_web);
        socialWebView = rootView.findViewById(AppResources.id.social_web_view);
        itemWebView = rootView.findViewById(AppResources.id.item_web_view);
        progressBar = rootView.findViewById(AppResources.id.progress_container);

        setUp(socialWebView);
        setUp(itemWebView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setUp(WebView webView) {
        WebSettings settings = webView.getSettings();
        // Embeds depend on script and DOM storage. The overview mode and wide viewport settings
        // below fit a wider page into the view's width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // These two settings allow an embed's scripts to ask for new windows.
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Lets video embeds start playing without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Keeps the WebView's own user agent and passes it through AdWebViewCtrl.appendUserAgent.
        settings.setUserAgentString(AdWebViewCtrl.appendUserAgent(settings.getUserAgentString()));
        webView.setWebChromeClient(new FragmentWebChromeClient(this, 3));
    }

    public void load(String html, int type) {
        boolean social = type == SOCIAL_TYPE;
        WebView webView = social ? socialWebView : itemWebView;

        // Hides the layout's other content views before one web frame is shown.
        rootView.findViewById(AppResources.id.container).setVisibility(View.GONE);
        rootView.findViewById(AppResources.id.frame_content).setVisibility(View.GONE);
        socialLayout.setVisibility(social ? View.VISIBLE : View.GONE);
        itemLayout.setVisibility(social ? View.GONE : View.VISIBLE);

        // Each load gets a new client bound to the chosen WebView and the shared progress bar.
        webView.setWebViewClient(new ProgressWebViewClient(this, webView, progressBar, 3));
        // loadDataWithBaseURL gives the embed's relative URLs an origin to resolve against, which
        // plain loadData does not.
        webView.loadDataWithBaseURL(AdWebViewCtrl.baseUrl, html, "text/html", "UTF-8", null);
    }

    /**
     * Spinner while loading, then the page.
     */
    public static void setLoadingState(WebContentController controller, boolean isLoaded, WebView webView, ProgressBar progressBar) {
        // While loading, the WebView is INVISIBLE rather than GONE, so it keeps its size in the
        // layout.
        progressBar.setVisibility(isLoaded ? View.GONE : View.VISIBLE);
        webView.setVisibility(isLoaded ? View.VISIBLE : View.INVISIBLE);
    }
}
