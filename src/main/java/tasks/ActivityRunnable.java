package tasks;

import android.app.Activity;

/**
 * Deferred work on an activity, chosen by kind. Kind 14: the onboarding screen that relaunched
 * the app after a consent change closes, leaving the new instance in front.
 */
public final class ActivityRunnable implements Runnable {

    public final Activity activity;
    public final int kind;

    public ActivityRunnable(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Every kind ends by finishing the activity.
        activity.finish();
    }
}
