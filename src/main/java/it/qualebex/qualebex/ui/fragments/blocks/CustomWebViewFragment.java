package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;

import webclients.FragmentWebChromeClient;
import webclients.ProgressWebViewClient;

public class CustomWebViewFragment extends BlockFragment {

    @Override
    public void bind(Block block) {
        if (getView() != null) {
            WebView webView = getView().findViewById(R.id.web_view);
            ProgressBar progressBar = getView().findViewById(R.id.progress);
            WebSettings webSettings = webView.getSettings();
            // The value 2 passed here and to ProgressWebViewClient must match between the two
            // clients.
            webView.setWebChromeClient(new FragmentWebChromeClient(this, 2));
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUserAgentString(AdWebViewCtrl.appendUserAgent(webSettings.getUserAgentString()));
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setSupportMultipleWindows(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setAllowFileAccess(false);

            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setDomStorageEnabled(true);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // Exposes this fragment's @JavascriptInterface methods to page scripts as
            // window.MyApp.
            webView.addJavascriptInterface(this,"MyApp");
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            webView.setWebViewClient(new ProgressWebViewClient(this, webView, progressBar, 2));
            webView = (WebView) getView().findViewById(R.id.web_view);

            // The block HTML is loaded inline. The base URL lets its relative links and scripts
            // resolve against the site.
            webView.loadDataWithBaseURL( "https://" + APICtrl.DOMAIN,block.getHtml(),"text/html", "UTF-8", null);

        }
    }

    /**
     * Hides the spinner once loading is done, then fades the WebView in over 200 ms. INVISIBLE
     * keeps the WebView's layout space while loading.
     */
    public static void showPageLoaded(CustomWebViewFragment fragment, boolean isLoaded, WebView webView, ProgressBar progressBar) {
        progressBar.setVisibility(isLoaded ? View.GONE : View.VISIBLE);
        webView.setVisibility(isLoaded ? View.VISIBLE : View.INVISIBLE);

        if (isLoaded) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(200);
            webView.startAnimation(alphaAnimation);
        }

    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_custom;
    }

}
