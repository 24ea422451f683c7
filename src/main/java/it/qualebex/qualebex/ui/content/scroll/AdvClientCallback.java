/*
 * Receives the page HTML that AdvWebViewClient asks for once an ad page finishes, and shows the
 * holder's ad frame only when that HTML holds at least one anchor with an href attribute.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.View;
import android.webkit.ValueCallback;

import org.jsoup.Jsoup;

public final class AdvClientCallback implements ValueCallback {

    public final AdvWebViewClient client;

    public AdvClientCallback(AdvWebViewClient advWebViewClient) {
        this.client = advWebViewClient;
    }

    @Override
    public final void onReceiveValue(Object o) {
        // evaluateJavascript hands back its result as a JSON-encoded string, so the value is cast
        // straight to String.
        String html = (String) o;

        boolean noLinks = Jsoup.parse(html.replace("\\u003C", "<")).select("a[href]").isEmpty();
        client.holder.frame.setVisibility(noLinks ? View.GONE : View.VISIBLE);
    }
}
