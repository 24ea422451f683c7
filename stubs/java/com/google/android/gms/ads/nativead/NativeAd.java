/*
 * Stand-in for com.google.android.gms.ads.nativead.NativeAd (Google Mobile Ads 20+, not served by
 * the registries here; an ad service, so a plain stand-in that serves no ads): only the members
 * the app calls. Nothing here loads ads, so no NativeAd instance is ever made.
 */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.Nullable;

public abstract class NativeAd {

    public abstract static class Image {
        @Nullable
        public abstract Drawable getDrawable();
    }

    @Nullable
    public abstract String getHeadline();

    @Nullable
    public abstract String getBody();

    @Nullable
    public abstract String getCallToAction();

    @Nullable
    public abstract Image getIcon();

    @Nullable
    public abstract String getPrice();

    @Nullable
    public abstract String getStore();

    @Nullable
    public abstract Double getStarRating();

    @Nullable
    public abstract String getAdvertiser();

    public abstract Bundle getExtras();
}
