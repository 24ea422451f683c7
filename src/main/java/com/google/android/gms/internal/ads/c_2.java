package com.google.android.gms.internal.ads;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebSettings;

/**
 * API 23 WebSettings calls kept apart, so callers can guard them with a version check: ad web
 * views render while off screen, so they are ready when scrolled in.
 */
@TargetApi(Build.VERSION_CODES.M)
public final class c_2 {

    public static void D(WebSettings settings) {
        settings.setOffscreenPreRaster(true);
    }

    public static void x(WebSettings settings) {
        settings.setOffscreenPreRaster(true);
    }
}
