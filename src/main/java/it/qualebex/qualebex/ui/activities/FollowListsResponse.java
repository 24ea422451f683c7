/*
 * Gathers the results of four follow-list requests for EditUserFollowActivity. Once all have
 * finished, it joins their lists in request order into one list for the search adapter and stops
 * the follow progress. Each instance takes a fresh number from the activity's followRequestId
 * counter, and only the latest batch may update the screen. Success is judged only by the first
 * request's result: if that is null, an error toast appears whatever the other three returned.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.AppResources;
import it.qualebex.network.MultipleCoreRequests;

import java.util.ArrayList;
import java.util.List;

public final class FollowListsResponse implements MultipleCoreRequests.MultipleCoreRequestsResponse
{
    public final EditUserFollowActivity activity;
    public final MultipleCoreRequests.CtrlRequest firstRequest;
    public final MultipleCoreRequests.CtrlRequest secondRequest;
    public final MultipleCoreRequests.CtrlRequest thirdRequest;
    public final MultipleCoreRequests.CtrlRequest fourthRequest;
    private final int requestId;

    public FollowListsResponse(@NonNull EditUserFollowActivity parentActivity,
                                  @NonNull MultipleCoreRequests.CtrlRequest firstQuery,
                                  @NonNull MultipleCoreRequests.CtrlRequest secondQuery,
                                  @NonNull MultipleCoreRequests.CtrlRequest thirdQuery,
                                  @NonNull MultipleCoreRequests.CtrlRequest fourthQuery)
    {
        activity = parentActivity;
        firstRequest = firstQuery;
        secondRequest = secondQuery;
        thirdRequest = thirdQuery;
        fourthRequest = fourthQuery;
        // Pre-increment moves the counter and keeps the new value. For example, a counter at 2
        // gives this batch 3 and leaves the counter at 3.
        requestId = ++activity.followRequestId;
    }

    @Override
    public void onAllFinished(boolean error)
    {
        // If a newer batch was built after this one, for example this holds 3 and the counter is
        // 4, the callback returns without any update or toast.
        if (requestId != activity.followRequestId) return;
        if (firstRequest.getResult() != null)
        {
            // Build results array
            List[] followData = new List[4];
            followData[0] = (List) firstRequest.getResult();
            followData[1] = (List) secondRequest.getResult();
            followData[2] = (List) thirdRequest.getResult();
            followData[3] = (List) fourthRequest.getResult();

            ArrayList finalData = new ArrayList<>();

            // Null lists are skipped. For example, sizes 2, null, 1 and 0 give 3 items, in the
            // order of the requests.
            for (int i = 0; i < 4; i++)
            {
                List data = followData[i];

                if (data != null)
                {
                    finalData.addAll(data);
                }
            }

            // Update adapter
            if (activity.searchAdapter != null)
            {
                activity.searchAdapter.setFollowData(finalData);
                activity.searchAdapter.notifyDataSetChanged();
                activity.searchAdapter.showFollowProgress(false);
            }
        }

        // Display error
        else
        {
            Toast.makeText(activity.getContext(), AppResources.string.error_loading, Toast.LENGTH_SHORT).show();
        }
    }
}
