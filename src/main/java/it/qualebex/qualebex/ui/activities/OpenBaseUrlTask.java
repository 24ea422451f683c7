/*
 * Runnable that opens, in ContentActivity, the URL that APICtrl.getBaseUrlProtocol builds from the
 * stored URL, passing 2 as the second argument and the activity as context.
 */
package it.qualebex.qualebex.ui.activities;

import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.content.ContentActivity;

public final class OpenBaseUrlTask implements Runnable {

    public final MainActivity activity;
    public final String url;
    public final int mode;

    public OpenBaseUrlTask(MainActivity mainActivity, String baseUrl, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.url = baseUrl;
    }

    public final void run() {
        // Both cases make the same call, so any mode value gives the same result.
        switch (this.mode) {
            case 0:
                this.activity.getClass();
                ContentActivity.openUrl(APICtrl.getBaseUrlProtocol(this.url), 2, this.activity);
                return;
            default:
                this.activity.getClass();
                ContentActivity.openUrl(APICtrl.getBaseUrlProtocol(this.url), 2, this.activity);
                return;
        }
    }
}
