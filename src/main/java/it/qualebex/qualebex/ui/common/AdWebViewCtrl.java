/*
 * Shows one HTML ad in a supplied WebView and measures how long it stays in focus. The constructor
 * sets up the WebView and its clients, each given this controller; setAd then loadAd render the
 * ad's HTML under baseUrl. onFocus stamps a start time and onBlur turns it into elapsed
 * milliseconds for analytics. onResume completes a geolocation grant held in geoCallback and
 * pendingOrigin. permissionRequestListener is static, so each new controller replaces it for all
 * instances.
 */
package it.qualebex.qualebex.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.GeolocationPermissions;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.gartetro.iab.GartetroCMP;

import adview.AdChromeClient;
import adview.AdWebViewClient;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;
import it.qualebex.qualebex.ui.utils.DragSupportChromeClient;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class AdWebViewCtrl
{
    /**
     * Schemes handed to other apps instead of being loaded in the WebView; matching is exact and
     * case-sensitive on the text before the first colon.
     */
    public static final List<String> externalSchemes = Arrays.asList("tel", "callto", "sms", "mailto", "gtalk", "skype", "whatsapp", "tg", "twitter", "fb");
    public static String baseUrl = "https://" + APICtrl.DOMAIN;
    static {
        // Rewrites every "http:" in the built string to "https:", so ad HTML always gets an https
        // base.
        if (baseUrl.contains("http:")) {
            baseUrl = baseUrl.replace("http:", "https:");
        }
    }

    @Nullable public static PermissionRequestListener permissionRequestListener = null;
    public AdResponse ad;
    public final Context context;
    public final AdChromeClient chromeClient;
    public GeolocationPermissions.Callback geoCallback;
    /**
     * Epoch milliseconds stamped by onFocus; onBlur resets it to -1, and a value of -1 makes
     * onBlur skip tracking until the next onFocus.
     */
    public long focusTime;
    public boolean flag;
    public String pendingOrigin;
    public final WebView webView;

    /**
     * Returns true only when an intent was started, so a false result lets the caller load the URL
     * normally. Example: "tel:123" splits into ["tel", "123"], and "tel" is listed, so ACTION_VIEW
     * gets the whole URL. "tel:" splits into ["tel"] because split drops trailing empty strings,
     * so it returns false.
     */
    public static boolean handleExternalScheme(AdWebViewCtrl _this, String url)
    {
        boolean result = false;

        // Parse data.
        String[] data = url.split(":");
        if (data.length > 1 && externalSchemes.contains(data[0])) {
            // Create and launch intent.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));

            _this.context.startActivity(intent);
            result = true;
        }

        return result;
    }

    public static String appendUserAgent(String s)
    {
        // Adds a fixed token to the platform agent string; ImpressionsViewCtrl uses it too, so
        // both kinds of view send the same identifier.
        return s + " com.example.newsapp/7.5.4";
    }

    @SuppressLint("SetJavaScriptEnabled") public AdWebViewCtrl(WebView wv, ProgressBar progressBar, @Nullable PermissionRequestListener permissionRequestListener)
    {
        // Overwrites the shared static listener, so the most recently built controller's listener
        // applies to all.
        AdWebViewCtrl.permissionRequestListener = permissionRequestListener;

        this.webView = wv;
        this.context = wv.getContext();

        this.webView.setWebViewClient(new AdWebViewClient(this, progressBar));

        WebSettings settings = this.webView.getSettings();
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setUserAgentString(appendUserAgent(settings.getUserAgentString()));
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets http resources load inside pages whose base is the https baseUrl.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            settings.setOffscreenPreRaster(true);
        }

        settings.setMediaPlaybackRequiresUserGesture(false);

        // The value 2 is View.LAYER_TYPE_HARDWARE.
        final int HARDWARE_ACCELERATED = 2;
        this.webView.setLayerType(HARDWARE_ACCELERATED, null);
        // Created last because the client receives this controller, which should be fully
        // configured by then.
        this.chromeClient = new AdChromeClient(this, webView);
        this.webView.setWebChromeClient(this.chromeClient);
    }

    public void clear()
    {
        this.webView.loadUrl("about:blank");
    }

    public Boolean isFilled()
    {
        // Three-valued result: null when no ad has been set, otherwise the ad's own flag.
        return null != this.ad ? this.ad.isFilled() : null;
    }

    public void loadAd()
    {
        if (null != this.ad) {
            // Does nothing until setAd has supplied an ad; the base URL gives the HTML an https
            // origin for relative links and storage.
            this.webView.loadDataWithBaseURL(baseUrl, this.ad.getHtml(), "text/html", "UTF-8", null);
        }
    }

    public void onBlur()
    {
        // Tracking needs consent purpose 4, an ad and an open focus period. Example: focus at
        // 10000 ms and blur at 12500 ms gives 2500 ms. The log shows 2 seconds because of integer
        // division, while the full 2500 ms is sent.
        if (GartetroCMP.isPurposeEnabled(4) && null != this.ad && -1L != this.focusTime) {
            // Calculate time elapsed on ad item.
            long timeMillis = new Date().getTime() - this.focusTime;
            long seconds = timeMillis / 1000;

            Log.d("ADVERT TIMIG", "time on this ad: " + seconds + " seconds");

            // Reset before reporting so a second blur without a new focus reports nothing.
            this.focusTime = -1L;
            QualeBexAnalytics.getInstance(context.getApplicationContext()).trackAdvTime(timeMillis, this.ad.getId(), this.ad.getIndex());
        }
    }

    public void onFocus()
    {
        this.focusTime = new Date().getTime();
    }

    public void onResume()
    {
        // Both the callback and a non-empty origin are needed. invoke grants access to this origin
        // without asking WebView to remember it, and both fields are cleared so the grant runs
        // once.
        if (null != this.geoCallback && null != this.pendingOrigin && !this.pendingOrigin.isEmpty()) {
            // Authorize origin.
            this.geoCallback.invoke(this.pendingOrigin, true, false);
            this.geoCallback = null;
            this.pendingOrigin = null;
        }
    }

    public void setAd(AdResponse ad)
    {
        this.ad = ad;
    }

    public void setDragSupportListener(DragSupportChromeClient.ScrollListener listener)
    {
        if (null != chromeClient) {
            chromeClient.setScrollListener(listener);
        }
    }
}
