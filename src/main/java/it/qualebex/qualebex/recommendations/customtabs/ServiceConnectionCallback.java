package it.qualebex.qualebex.recommendations.customtabs;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * Told by ServiceConnection when the Custom Tabs service connects or goes away.
 */
public interface ServiceConnectionCallback {
    /**
     * Gets the client of the Custom Tabs service that has just connected.
     */
    void onServiceConnected(CustomTabsClient client);

    void onServiceDisconnected();
}
