/*
 * Shows a web advert described by an AdResponse as a row of the scrolling content list. The
 * constructor inflates item_adv, hides the frame, wraps the WebView and progress bar in an
 * AdWebViewCtrl, and exposes AdvertJSInterface to page scripts. bind hands the response to that
 * controller, shows the frame only when the ad is reported filled, starts loading, and sizes the
 * frame from the response's format list. onShow and onHide pass focus changes on to the
 * controller.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.service.DMPJSInterface;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.utils.DragSupportChromeClient;
import it.qualebex.qualebex.utils.QualeBexSession;

import java.util.List;

import runnables.DelayedRunnable;

public class AdvHolder extends ItemHolder {

    public static int ADV_TYPE = newType();
    public final Context         context;
    public final FrameLayout     frame;
    public final WebView         webView;
    public final AdWebViewCtrl adController;

    @SuppressLint("AddJavascriptInterface")
    public AdvHolder(@NonNull ViewGroup parent) {
        super(parent, AppResources.layout.item_adv);

        context = parent.getContext();

        frame = itemView.findViewById(AppResources.id.advert_frame);

        // The frame starts hidden, and bind hides it again on every call, so a recycled row does
        // not keep showing the frame of its previous ad.
        frame.setVisibility(View.GONE);

        ProgressBar progressBar = itemView.findViewById(AppResources.id.progress);
        webView = itemView.findViewById(AppResources.id.advert_webview);
        webView.setBackgroundColor(Color.TRANSPARENT);
        adController = new AdWebViewCtrl(webView, progressBar, null);

        // Page scripts reach AdvertJSInterface under this name. Its methods run on a WebView
        // thread rather than the UI thread, which is why context() posts its work to the UI
        // thread.
        webView.addJavascriptInterface(new AdvertJSInterface(), "__cn__web_app__");
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Converts a whole-number percent string into pixels of screen height. For example, "25" on a
     * screen 2000 px tall gives 2000 * 25 / 100 = 500. A non-numeric string makes Integer.parseInt
     * throw NumberFormatException, which bind catches.
     */
    public Integer getHeightPercentage(String percentual) {
        return (int) ((float) getScreenHeight(context) * Integer.parseInt(percentual) / 100f);
    }

    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Works like getHeightPercentage but uses screen width; for example, "50" on a screen 1080 px
     * wide gives 540.
     */
    public Integer getWidthPercentage(String percentual) {
        return (int) ((float) getScreenWidth(context) * Integer.parseInt(percentual) / 100f);
    }

    public void onHide() {
        adController.onBlur();
    }

    public void onShow() {
        adController.onFocus();
    }

    public void setDragSupportListener(DragSupportChromeClient.ScrollListener dragSupportListener) {
        adController.setDragSupportListener(dragSupportListener);
    }

    public void bind(@NonNull AdvItem item) {
        AdResponse adResponse = item.getAdResponse();

        frame.setVisibility(View.GONE);

        adController.setAd(adResponse);

        // isFilled has three states. Null means not yet decided, so an AdvWebViewClient built with
        // this holder is installed on the WebView. True shows the frame at once. False leaves the
        // frame hidden.
        if (adController.isFilled() == null) {

            AdvWebViewClient webViewClient = new AdvWebViewClient(this);

            webView.setWebViewClient(webViewClient);

        } else if (adController.isFilled()) {

            frame.setVisibility(View.VISIBLE);

        }

        adController.loadAd();

        // Entry 0 of the format list is the width and entry 1 is the height. An Integer entry is
        // read as dp and converted to pixels; at density 2.0, 320 becomes 640 px. Any other entry
        // is read as a percent string such as "50%", with the % removed. Sizes are computed only
        // when isRender() is true; otherwise, or when the list is empty, they stay 0.
        List<Object> format = adResponse.getFormat();

        int widthPx = 0;
        int heightPx = 0;
        if (!format.isEmpty()) {
            try {

                if (format.get(0) instanceof Integer) {

                    if (adResponse.isRender()) {
                        widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (Integer) format.get(0), frame.getResources().getDisplayMetrics());
                    }

                } else {

                    if (adResponse.isRender()) {
                        widthPx = getWidthPercentage(format.get(0).toString().replace("%", ""));
                    }
                }

                if (format.get(1) instanceof Integer) {

                    if (adResponse.isRender()) {
                        heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (Integer) format.get(1), frame.getResources().getDisplayMetrics());
                    }

                } else {

                    if (adResponse.isRender()) {
                        heightPx = getHeightPercentage(format.get(1).toString().replace("%", ""));
                    }
                }

            } catch (NumberFormatException exception) {
                Log.d(getClass().getSimpleName(), exception.getLocalizedMessage());
            }
        }

        // New LinearLayout params are always set. When nothing was computed, or parsing failed
        // before a value was set, that dimension is 0 px.
        frame.setLayoutParams(new LinearLayout.LayoutParams(widthPx, heightPx));
    }

    public class AdvertJSInterface {

        @JavascriptInterface
        public void postMessage(String data) {
            // Logs the message and stores it through the session's saveDmp.
            Log.d("AdvHolder", data);
            QualeBexSession.getInstance(context).saveDmp(data, context);
        }

        @JavascriptInterface
        public void context(String ctxCookies, String gdprCookies, String cityFinder) {
            ((ContentActivity) context).runOnUiThread(new DelayedRunnable(19, this, ctxCookies, gdprCookies));
        }

        @JavascriptInterface
        public void showAlert(String aKey) {
            // Forwards the key to the application's DMP interface and does nothing when getDMP
            // returns null.
            DMPJSInterface dmp = ((MainAppLauncher) context.getApplicationContext()).getDMP();
            if (dmp != null) {
                dmp.showAlert(aKey);
            }
        }
    }

    /**
     * Scroll list entry carrying one AdResponse, parcelled as a single Parcelable and read back
     * with AdResponse's class loader.
     */
    public static class AdvItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public static final Creator<AdvItem> CREATOR = new AdvItemCreator();

        public final AdResponse adResponse;

        public AdvItem(@NonNull Parcel in) {
            adResponse = in.readParcelable(AdResponse.class.getClassLoader());
        }

        public AdvItem(@NonNull AdResponse adResponse) {
            this.adResponse = adResponse;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public AdResponse getAdResponse() {
            return adResponse;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(adResponse, flags);
        }
    }
}
