package it.qualebex.qualebex.service;

import android.util.Log;

import it.qualebex.network.CoreController;

/**
 * Receives the advertising id looked up for the DMP bridge, off the main thread, and hands it to
 * the DMP page as its app info. Without an id (no Play services) the page gets nothing.
 */
public final class AdvertisingIdCallback implements CoreController.ParsedResponse<String> {
    public final DMPJSInterface dmp;

    public AdvertisingIdCallback(DMPJSInterface dmp) {
        this.dmp = dmp;
    }

    /**
     * The id goes in the middle slot of putDataInWebView and the other two slots stay empty.
     */
    @Override
    public void onSuccess(final String advertisingId) {
        // The WebView may only be used from the main thread.
        dmp.handler.post(() -> dmp.putDataInWebView("", advertisingId, ""));
    }

    /**
     * The DMP page gets no app info in this case, and nothing retries.
     */
    @Override
    public void onError(String error) {
        Log.d("DMPJSInterface", "No advertising id: " + error);
    }
}
