/*
 * Shows a Google Mobile Ads native ad as one row of the scrolling content list. The constructor
 * inflates ad_unified and registers each asset view with the NativeAdView once. bind then fills
 * those registered views from the item's NativeAd and finally hands the ad itself to the
 * NativeAdView. AdmobItem is the list entry that carries the NativeAd to bind, and it implements
 * Parcelable so it can be written to and read from a Parcel.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import it.qualebex.qualebex.AppResources;

public class AdmobHolder extends ItemHolder {

    /**
     * Row type id obtained from ItemHolder.newType() when the class is initialized.
     */
    public static final int ADMOB_TYPE = newType();

    public final NativeAdView adView;

    public AdmobHolder(@NonNull ViewGroup parent) {
        super(parent, AppResources.layout.ad_unified);

        adView = itemView.findViewById(AppResources.id.ad_view);

        // Asset views are registered once per holder here, so bind only changes their content and
        // never their wiring.
        adView.setMediaView(adView.findViewById(AppResources.id.ad_media));


        // Register the view used for each individual asset.
        adView.setHeadlineView(adView.findViewById(AppResources.id.ad_headline));
        adView.setBodyView(adView.findViewById(AppResources.id.ad_body));
        adView.setCallToActionView(adView.findViewById(AppResources.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(AppResources.id.ad_icon));
        adView.setPriceView(adView.findViewById(AppResources.id.ad_price));
        adView.setStarRatingView(adView.findViewById(AppResources.id.ad_stars));
        adView.setStoreView(adView.findViewById(AppResources.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(AppResources.id.ad_advertiser));
    }

    /**
     * Each registered view is null-checked before it is cast and filled. Optional assets (icon,
     * price, store, star rating and advertiser) are made INVISIBLE rather than GONE when the ad
     * has no value, so the row keeps their space. For example, an ad with a null price leaves
     * ad_price invisible but still taking up room, while an ad with a store string shows and fills
     * ad_store.
     */
    public void bind(@NonNull AdmobItem item) {
        NativeAd nativeAd = item.getUnifiedNativeAd();


        if (adView.getHeadlineView() != null) {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }

        if (adView.getBodyView() != null) {
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (adView.getCallToActionView() != null) {
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        NativeAd.Image icon = nativeAd.getIcon();

        if (adView.getIconView() != null) {
            if (icon == null) {
                adView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }

        if (adView.getPriceView() != null) {
            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }
        }

        if (adView.getStoreView() != null) {
            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }
        }

        if (adView.getStarRatingView() != null) {
            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
        }

        if (adView.getAdvertiserView() != null) {
            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
        }

        // The ad is handed to the NativeAdView only after every asset view has been filled.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Scroll list entry that carries one NativeAd; getUnifiedNativeAd returns it for bind.
     */
    public static class AdmobItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public static final Parcelable.Creator<AdmobItem> CREATOR = new AdmobItemCreator();

        public final NativeAd nativeAd;

        public AdmobItem(@NonNull Parcel in) {
            nativeAd = (NativeAd) in.readParcelable(NativeAdView.class.getClassLoader());
        }

        public AdmobItem(@NonNull NativeAd nativeAd) {
            this.nativeAd = nativeAd;
        }

        @Override public int describeContents() {
            // Returns 0 because no file descriptors are flagged in the parcelled contents.
            return 0;
        }

        public NativeAd getUnifiedNativeAd() {
            return nativeAd;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(nativeAd.getExtras(), flags);
        }
    }
}
