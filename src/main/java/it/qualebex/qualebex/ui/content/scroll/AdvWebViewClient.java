package it.qualebex.qualebex.ui.content.scroll;

import android.view.View;
import android.webkit.WebView;

import adview.AdWebViewClient;

import it.qualebex.qualebex.AppResources;

/**
 * The ad's own client (spinner, links to other apps) that, once a page finishes, also asks for its
 * full HTML to decide whether the ad frame stays visible.
 */
public final class AdvWebViewClient extends AdWebViewClient {

    public final AdvHolder holder;

    public AdvWebViewClient(AdvHolder holder) {
        super(holder.adController, holder.itemView.findViewById(AppResources.id.progress));
        this.holder = holder;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            view.evaluateJavascript("document.documentElement.outerHTML", new AdvClientCallback(this));
        } catch (Exception e) {
            holder.frame.setVisibility(View.GONE);
        }
    }
}
