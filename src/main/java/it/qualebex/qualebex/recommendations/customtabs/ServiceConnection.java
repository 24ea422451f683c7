/*
 * Adapts the Custom Tabs service connection to a ServiceConnectionCallback by forwarding connect
 * and disconnect events to it. The callback is held only weakly. Once it has been garbage
 * collected, both events are dropped without notice.
 */
package it.qualebex.qualebex.recommendations.customtabs;

import android.content.ComponentName;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

@SuppressWarnings("WeakerAccess")
public class ServiceConnection extends CustomTabsServiceConnection {
    /**
     * A reference to the connection callback, should be a weak reference to avoid leaking an
     * Activity reference.
     */
    public final WeakReference<ServiceConnectionCallback> callbackRef;

    /**
     * Only a weak reference is kept, so the caller must hold the callback strongly for as long as
     * it wants events.
     */
    public ServiceConnection(ServiceConnectionCallback connectionCallback) {
        callbackRef = new WeakReference<>(connectionCallback);
    }

    @Override
    public void onCustomTabsServiceConnected(@NonNull ComponentName componentName,
                                             @NonNull CustomTabsClient customTabsClient) {
        ServiceConnectionCallback connectionCallback = callbackRef.get();
        // A null here means the callback was collected, and the client is then discarded unused.
        if (connectionCallback != null) connectionCallback.onServiceConnected(customTabsClient);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        ServiceConnectionCallback connectionCallback = callbackRef.get();
        // The same rule applies as on connect: if the callback was collected, the disconnect goes
        // unreported.
        if (connectionCallback != null) connectionCallback.onServiceDisconnected();
    }
}
