/*
 * Records a click by loading a tracking URL in a new WebView built on the application context.
 * trackClick returns without doing anything when the domain or item id is null or empty. Otherwise
 * it builds the base URL for the domain, appends "item/track/click/?id=" and the id, extends the
 * default user agent through AdWebViewCtrl, and sets a TrackingWebViewClient before it loads the
 * URL.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.content.Context;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;
import it.qualebex.network.uielements.VolleyUi;

import webclients.TrackingWebViewClient;

public class AnalyticsTrackController {

    public final Context mContext;

    public AnalyticsTrackController(@NonNull VolleyUi volleyUi) {
        mContext = volleyUi.getContext();
    }

    public void trackClick(String domain, String itemId) {
        if (domain == null || domain.isEmpty() || itemId == null || itemId.isEmpty()) {
            return; // non posso fare il tracciamento URL vuoto senza base domanin o item id mancante
        }

        WebView webView = new WebView(mContext.getApplicationContext());
        String  url     = APICtrl.getBaseUrl(domain) + "item/track/click/?id=" + itemId;

        webView.getSettings().setUserAgentString(AdWebViewCtrl.appendUserAgent(webView.getSettings().getUserAgentString()));
        webView.setWebViewClient(new TrackingWebViewClient(this, 1));
        webView.loadUrl(url);
    }
}
