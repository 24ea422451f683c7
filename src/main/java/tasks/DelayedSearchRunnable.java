package tasks;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import app.network.responses.MultiModeResponse;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.EditUserFollowActivity;
import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;
import it.qualebex.qualebex.ui.utils.MeasureView;
import it.qualebex.network.CoreController;

/**
 * Work posted for later, chosen by kind; target and argument must be of the types the kind casts
 * them to: 9 advertising id lookup (Context, ParsedResponse&lt;String&gt;), 11 user search of the
 * follow editor (EditUserFollowActivity, query), 19 topic search of a new discussion
 * (NewDiscussionUploadFragment, query), 24 size of a view laid out since (OnMeasureListener,
 * View).
 */
public final class DelayedSearchRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final Object argument;

    public DelayedSearchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        // Kinds other than 9, 11 and 19 take the measuring branch; a wrong target type throws
        // ClassCastException when run.
        switch (kind) {
            case 9:
                // Unchecked cast: only ParsedResponse is checked, so a wrong result type fails
                // only when the callback runs.
                readAdvertisingId((Context) target, (CoreController.ParsedResponse<String>) argument);
                break;
            case 11:
                ((EditUserFollowActivity) target).searchSubscriptions((String) argument);
                break;
            case 19:
                NewDiscussionUploadFragment fragment = (NewDiscussionUploadFragment) target;
                // Only TAG entries are asked; results return to the fragment through
                // MultiModeResponse kind 3.
                fragment.controller.subscriptionDiscussionSearch("", (String) argument,
                        FeedModel.getFeedType(FeedModel.FeedType.TAG), new MultiModeResponse(fragment, 3));
                break;
            default:
                View view = (View) argument;
                ((MeasureView.OnMeasureListener) target).onMeasure(view.getWidth(), view.getHeight());
                break;
        }
    }

    /**
     * Blocks on Play services, so it runs off the main thread; the callback is called on this
     * thread.
     */
    private static void readAdvertisingId(Context context, CoreController.ParsedResponse<String> callback) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            callback.onSuccess(info.getId());
        } catch (Exception e) {
            Log.d("AdvertisingIdClient", "Advertising id not available", e);
            callback.onError(e.getMessage());
        }
    }
}
