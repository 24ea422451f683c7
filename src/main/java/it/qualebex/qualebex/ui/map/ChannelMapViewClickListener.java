/*
 * Routes a click in the article details view to ChannelMapViewCtrl's current details and listener
 * according to the fixed mode.
 */
package it.qualebex.qualebex.ui.map;

import android.view.View;

import it.qualebex.qualebex.ui.content.ContentActivity;

/**
 * Clicks of the article details view: 0 opens the article, 1 goes back,
 * 2 loads the previous article, any other mode the next one.
 */
public final class ChannelMapViewClickListener implements View.OnClickListener {

    public final ChannelMapViewCtrl viewCtrl;
    public final int mode;

    public ChannelMapViewClickListener(ChannelMapViewCtrl viewCtrl, int mode) {
        this.mode = mode;
        this.viewCtrl = viewCtrl;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // Without loaded details the open click does nothing. The 3 is passed to
                // ContentActivity.open unchanged.
                if (viewCtrl.details != null)
                    ContentActivity.open(viewCtrl.details, 3, view.getContext());
                break;
            case 1:
                // Each listener mode is a no-op until a listener is set on viewCtrl. Previous and
                // next both pass the article currently shown, which ChannelMapNavListener uses to
                // find its index.
                if (viewCtrl.listener != null)
                    viewCtrl.listener.onBack();
                break;
            case 2:
                if (viewCtrl.listener != null)
                    viewCtrl.listener.loadItem(viewCtrl.details, false);
                break;
            default:
                if (viewCtrl.listener != null)
                    viewCtrl.listener.loadItem(viewCtrl.details, true);

        }
    }
}
