/*
 * Shows an advert block in a WebView through AdWebViewCtrl and bridges the page's JavaScript to
 * the app via AdvertJSInterface, registered as "__cn__web_app__". The AdResponse comes either from
 * the fragment arguments (set by getInstance, read in onCreate) or from an ADVERT block passed to
 * bind. Ads that need preloading are loaded at bind and reloaded in onHide so they are ready
 * again; the others load only in onShow. onShow and onHide also toggle the host's toolbar and home
 * scrolling, and the visible flag they flip gates setSwipeLock.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.service.DMPJSInterface;
import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.activities.DmpActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;
import it.qualebex.qualebex.utils.QualeBexSession;

import runnables.DelayedRunnable;

public class AdvertFragment extends BlockFragment {
    public AdResponse adResponse;
    public PermissionRequestListener permissionListener;
    public WebView webView;
    public AdWebViewCtrl webViewCtrl;
    /**
     * Set false by onShow and true by onHide, so it is false only while the advert is being shown;
     * setSwipeLock acts only then.
     */
    public boolean visible = true;

    /**
     * Page JavaScript calls these methods on a WebView background thread, not the main thread;
     * context therefore posts its work through runOnUiThread, and each method reads the fragment's
     * context afresh because the fragment may have been detached by then.
     */
    public class AdvertJSInterface {
        @JavascriptInterface
        public void context(String advert_id, String style, String content) {
            Log.d("DMPcontext", advert_id);
            Log.d("DMPcontext", style);
            if (AdvertFragment.this.getActivity() != null) {
                AdvertFragment.this.getActivity().runOnUiThread(new DelayedRunnable(20, this, advert_id, style));
            }
        }

        @JavascriptInterface
        public boolean getSwipeLock() {
            // A detached fragment or a non-MainActivity context locks swipe.
            if (!(AdvertFragment.this.getContext() instanceof MainActivity)) {
                return true;
            }
            // Reports the inverse of the host's home-scroll flag: scrolling enabled means no lock.
            return !((MainActivity) AdvertFragment.this.getContext()).getHomeScrollEnabled();
        }

        @JavascriptInterface
        public void postMessage(String json) {
            Log.d("AdvertFragment", json);
            QualeBexSession.getInstance(AdvertFragment.this.getContext()).saveDmp(json, AdvertFragment.this.webView.getContext());
        }

        @JavascriptInterface
        public void setSwipeLock(boolean swipeLock) {
            // Applied only while shown and attached; MainActivity and ChannelActivity each get the
            // inverted flag, so a lock of true turns their scrolling off.
            if (AdvertFragment.this.getContext() != null && !AdvertFragment.this.visible) {
                if (AdvertFragment.this.getContext() instanceof MainActivity) {
                    ((MainActivity) AdvertFragment.this.getContext()).setHomeScrollEnabled(!swipeLock);
                }
                if (AdvertFragment.this.getContext() instanceof ChannelActivity) {
                    ((ChannelActivity) AdvertFragment.this.getContext()).setScrollEnabled(!swipeLock);
                }
            }
        }

        @JavascriptInterface
        public void showAlert(String json) {
            AdvertFragment advertFragment = AdvertFragment.this;
            Intent intent = new Intent(advertFragment.getContext(), DmpActivity.class);
            intent.putExtra(DMPJSInterface.ALERT_OBJECT_EXTRA, json);
            // Needed when starting from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (advertFragment.getContext() != null) {
                advertFragment.getContext().startActivity(intent);
            }
        }
    }

    /**
     * Arguments carry the ad under "AD_KEY" so it is restored with the fragment; onCreate reads it
     * back.
     */
    public static AdvertFragment getInstance(AdResponse adResponse) {
        AdvertFragment advertFragment = new AdvertFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("AD_KEY", adResponse);
        advertFragment.setArguments(bundle);
        return advertFragment;
    }

    @Override
    @SuppressLint("AddJavascriptInterface")
    public void bind(Block block) {
        // Does nothing until the view exists. The controller is rebuilt on every call, and a null
        // or non-ADVERT block keeps the AdResponse taken from the arguments.
        if (getView() != null) {
            this.webView = (WebView) getView().findViewById(AppResources.id.advert_webview);
            this.webViewCtrl = new AdWebViewCtrl(this.webView, (ProgressBar) getView().findViewById(AppResources.id.progress), this.permissionListener);
            if (block != null && block.getType().equals("ADVERT")) {
                this.adResponse = block.getAdvertData();
            }
            this.webView.addJavascriptInterface(new AdvertJSInterface(), "__cn__web_app__");
            this.webViewCtrl.setAd(this.adResponse);
            // Preload ads start loading now, while hidden; the rest wait for onShow.
            if (this.adResponse.needsPreload()) {
                this.webViewCtrl.loadAd();
            }
        }
    }

    @Override
    public int getLayoutResource() {
        return AppResources.layout.fragment_block_advert;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement PermissionRequestListener throws ClassCastException
            // here, leaving the listener null for AdWebViewCtrl.
            this.permissionListener = (PermissionRequestListener) context;
        } catch (Exception unused) {
            this.permissionListener = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null && getArguments().containsKey("AD_KEY")) {
            this.adResponse = (AdResponse) getArguments().getParcelable("AD_KEY");
        }
    }

    @Override
    public void onHide() {
        // Blur and clear reset the page, then a preload ad is loaded again so the next onShow
        // finds it ready; the toolbar that onShow hid is brought back.
        this.visible = true;
        this.webViewCtrl.onBlur();
        this.webViewCtrl.clear();
        if (this.adResponse != null && this.adResponse.needsPreload()) {
            this.webViewCtrl.loadAd();
        }
        if (getActivity() instanceof BlockFragment.ToolbarActivity) {
            ((BlockFragment.ToolbarActivity) getActivity()).setToolbarVisibility(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdWebViewCtrl adWebViewCtrl = this.webViewCtrl;
        if (adWebViewCtrl != null) {
            adWebViewCtrl.onResume();
        }
    }

    @Override
    public void onShow() {
        // Without an AdResponse nothing changes, toolbar and scrolling included.
        if (this.adResponse != null) {
            if (!this.adResponse.needsPreload()) {
                this.webViewCtrl.loadAd();
            }
            this.webViewCtrl.onFocus();
            this.visible = false;
            // Reached only for a locked ad, so this always passes false and turns home scrolling
            // off.
            if (this.adResponse.isLocked() && (getActivity() instanceof MainActivity)) {
                ((MainActivity) getActivity()).setHomeScrollEnabled(!this.adResponse.isLocked());
            }
            if (getActivity() instanceof BlockFragment.ToolbarActivity) {
                ((BlockFragment.ToolbarActivity) getActivity()).setToolbarVisibility(false);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // super.onViewCreated has already called bind with the block from the arguments, which
        // builds webViewCtrl; this branch covers a bind that did not run or failed before building
        // it, such as for a fragment made by getInstance(AdResponse), whose arguments hold no
        // block.
        if (this.webViewCtrl == null && getView() != null) {
            this.webView = (WebView) getView().findViewById(AppResources.id.advert_webview);
            AdWebViewCtrl adWebViewCtrl = new AdWebViewCtrl(this.webView, (ProgressBar) getView().findViewById(AppResources.id.progress), this.permissionListener);
            this.webViewCtrl = adWebViewCtrl;
            if (this.adResponse != null) {
                adWebViewCtrl.setAd(this.adResponse);
            }
        }
        Button button = view.findViewById(AppResources.id.buttonUnlockScroll);
        AdResponse adResponse = this.adResponse;
        if (adResponse != null && adResponse.isLocked()) {
            return;
        }
    }
}
