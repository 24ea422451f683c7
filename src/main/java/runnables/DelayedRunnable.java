package runnables;

import android.webkit.CookieManager;

import it.qualebex.qualebex.ui.common.AdWebViewCtrl;

/**
 * Shared runnable posted to the UI thread by the ad pages' JavaScript bridges, which hand over
 * their context: kind 19 (in-article ads, AdvHolder) passes the context and GDPR cookie strings,
 * kind 20 (home ad blocks, AdvertFragment) the ad id and its style. Both are kept as cookies of the
 * ad pages' origin, so the next ad pages loaded there receive them.
 */
public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final Object bridge;
    public final String first;
    public final String second;

    public DelayedRunnable(int kind, Object bridge, String first, String second) {
        this.kind = kind;
        this.bridge = bridge;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        // Any kind other than 19 is read as ad id and style.
        switch (kind) {
            case 19:
                setCookies(first);
                setCookies(second);
                break;
            default:
                // Null values are skipped, so only the cookie supplied is overwritten.
                if (first != null) setCookies("advert_id=" + first);
                if (second != null) setCookies("advert_style=" + second);
                break;
        }
        // flush persists the cookies now rather than waiting for the CookieManager's own sync.
        CookieManager.getInstance().flush();
    }

    /**
     * Sets each "name=value" pair of a cookie string ("a=1; b=2") on the ad origin.
     */
    public static void setCookies(String cookies) {
        if (cookies == null) return;
        CookieManager cookieManager = CookieManager.getInstance();
        for (String cookie : cookies.split(";")) {
            // Pieces without "=" are dropped; e.g. "a=1; b" sets only "a=1".
            if (cookie.contains("=")) cookieManager.setCookie(AdWebViewCtrl.baseUrl, cookie.trim());
        }
    }
}
