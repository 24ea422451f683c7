package callbacks;

import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.service.LikeBroadcastReceiver;
import it.qualebex.qualebex.ui.content.ContentActivity;

/**
 * UI steps of the content screen run on the main thread: 0 slides the favourite toaster back out,
 * 1 hides the player bar when playback stops, 2 (resume) and 3 (playing) show it.
 */
public final class ContentActionRunnable implements Runnable {

    public final ContentActivity activity;
    public final int action;

    public ContentActionRunnable(ContentActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        // Any action other than 0 and 1 shows the player bar.
        switch (action) {
            case 0:
                // The toaster is looked up when the step runs, not when it is made.
                LikeBroadcastReceiver.slideUp(activity.findViewById(R.id.toaster));
                break;
            case 1:
                activity.playerViewContainer.setVisibility(View.GONE);
                break;
            default:
                activity.playerViewContainer.setVisibility(View.VISIBLE);
                break;
        }
    }
}
