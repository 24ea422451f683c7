/*
 * Hands the widget list a HomeNewsRemoteViewsFactory bound to the application context.
 */
package it.qualebex.qualebex.ui.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class HomeNewsService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new HomeNewsRemoteViewsFactory(this.getApplicationContext());
    }
}
