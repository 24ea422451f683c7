/*
 * Serves two unrelated roles, and the four Object fields mean different things in each. As a task
 * listener, owner is a PushNotificationCtrl, callback a ParsedResponse and text a String, all
 * handed to PushNotificationCtrl.onGlobalPreferenceToken. As a multiple-request listener, owner is
 * a BlockHomeLatestFragment, and callback and text are the latest and editorial CtrlRequests,
 * merged into the fragment's list. Building it with the wrong field types for the role in use
 * makes the casts throw ClassCastException.
 */
package app.network.responses;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.ui.activities.ActivityClickListener;
import it.qualebex.qualebex.ui.fragments.BlockHomeLatestFragment;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import runnables.DeferredRecyclerRunnable;

/**
 * Shared listener: forwards a completed push token task to PushNotificationCtrl,
 * or fills the home latest list once both requests have finished.
 */
public final class RefreshCompleteListener implements OnCompleteListener, MultipleCoreRequests.MultipleCoreRequestsResponse {

    /**
     * In onAllFinished, false marks a fresh load: the adapter is cleared and fragment.dayOffset is
     * increased by one. True adds to the current data.
     */
    public final boolean paging;
    public final Object owner;
    public final Object callback;
    public final Object text;

    public RefreshCompleteListener(boolean paging, Object owner, Object callback, Object text) {
        this.owner = owner;
        this.callback = callback;
        this.text = text;
        this.paging = paging;
    }

    @Override
    public void onComplete(Task task) {
        PushNotificationCtrl.onGlobalPreferenceToken((PushNotificationCtrl) owner, (CoreController.ParsedResponse) callback, (String) text, paging, task);
    }

    @Override
    public void onAllFinished(boolean success) {
        final BlockHomeLatestFragment fragment = (BlockHomeLatestFragment)owner;
        final MultipleCoreRequests.CtrlRequest ctrlRequestLatest = (MultipleCoreRequests.CtrlRequest) callback;
        final MultipleCoreRequests.CtrlRequest ctrlRequestEditorial = (MultipleCoreRequests.CtrlRequest) text;

        // On failure, loading stops and the retry view is shown, with a click listener built from
        // the fragment and the code 22.
        if(!success){
            fragment.loading = false;
            fragment.swipeRefreshLayout.setRefreshing(false);
            fragment.retryView.setVisibility(View.VISIBLE);
            fragment.retryView.setOnClickListener(new ActivityClickListener(fragment, 22));
            return;
        }

        final int dayOffset = BlockHomeLatestFragment.DEFAULT_VALUE;

        // When either result is null, the method returns before clearing items and before any of
        // the updates below, so loading and the refresh indicator keep their current values.
        if(ctrlRequestLatest.getResult() == null || ctrlRequestEditorial.getResult() == null)
            return;

        // Build the list of items to display
        fragment.items.clear();

        // Latest and editorial results are merged into one list and sorted with
        // NewestFirstComparator.
        fragment.items.addAll((Collection) ctrlRequestLatest.getResult());
        fragment.items.addAll((Collection) ctrlRequestEditorial.getResult());
        Collections.sort(fragment.items, new androidx.constraintlayout.core.NewestFirstComparator(fragment, 7));

        final ArrayList latest = (ArrayList) ctrlRequestLatest.getResult();
        // The latest result list is sorted in place, and the adapter receives it as a second list.
        Collections.sort(latest, new androidx.constraintlayout.core.NewestFirstComparator(fragment, 7));

        // With no adapter, items are still rebuilt and the loading state is still reset at the
        // end, but nothing is shown.
        if (fragment.adapter != null) {
            if(!paging) {
                fragment.adapter.clearData();
                fragment.dayOffset += 1;
            }
            // Checked after any clear on a fresh load. The DeferredRecyclerRunnable is posted on
            // the main looper 300 ms later, so it runs after setData below.
            if(fragment.adapter.getItemCount() <= 1) {
                Handler h = new Handler(Looper.getMainLooper());
                h.postDelayed(new DeferredRecyclerRunnable(fragment, 20),300);
            }

            fragment.adapter.setData(fragment.items, latest);
            fragment.adapter.updateData(fragment.today);
        }

        // Reached only when both results were present, so the retry view is hidden only after a
        // complete refresh.
        fragment.loading = false;
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.retryView.setVisibility(View.GONE);
    }
}
