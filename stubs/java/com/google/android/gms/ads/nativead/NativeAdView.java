/*
 * Stand-in for com.google.android.gms.ads.nativead.NativeAdView (Google Mobile Ads 20+, not served
 * by the registries here; an ad service, so a plain stand-in): a container that keeps the views
 * registered for each part of a native ad, and the ad shown.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public class NativeAdView extends FrameLayout {

    @Nullable public MediaView mediaView;
    @Nullable public View headlineView;
    @Nullable public View bodyView;
    @Nullable public View callToActionView;
    @Nullable public View iconView;
    @Nullable public View priceView;
    @Nullable public View starRatingView;
    @Nullable public View storeView;
    @Nullable public View advertiserView;
    @Nullable public NativeAd nativeAd;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(@Nullable MediaView view) {
        mediaView = view;
    }

    public void setHeadlineView(@Nullable View view) {
        headlineView = view;
    }

    @Nullable
    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(@Nullable View view) {
        bodyView = view;
    }

    @Nullable
    public View getBodyView() {
        return bodyView;
    }

    public void setCallToActionView(@Nullable View view) {
        callToActionView = view;
    }

    @Nullable
    public View getCallToActionView() {
        return callToActionView;
    }

    public void setIconView(@Nullable View view) {
        iconView = view;
    }

    @Nullable
    public View getIconView() {
        return iconView;
    }

    public void setPriceView(@Nullable View view) {
        priceView = view;
    }

    @Nullable
    public View getPriceView() {
        return priceView;
    }

    public void setStarRatingView(@Nullable View view) {
        starRatingView = view;
    }

    @Nullable
    public View getStarRatingView() {
        return starRatingView;
    }

    public void setStoreView(@Nullable View view) {
        storeView = view;
    }

    @Nullable
    public View getStoreView() {
        return storeView;
    }

    public void setAdvertiserView(@Nullable View view) {
        advertiserView = view;
    }

    @Nullable
    public View getAdvertiserView() {
        return advertiserView;
    }

    /**
     * Only keeps the ad in this stub; Google Mobile Ads' NativeAdView also registers it to record
     * impressions and clicks on the registered asset views.
     */
    public void setNativeAd(@Nullable NativeAd ad) {
        nativeAd = ad;
    }
}
