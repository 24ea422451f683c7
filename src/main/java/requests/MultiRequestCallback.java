package requests;

import android.widget.Toast;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.activities.EditUserFollowActivity;
import it.qualebex.network.MultipleCoreRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * End of a pair of requests run together, chosen by kind. Kind 6: the user search of the follow
 * editor on the main and the national site; both results go, in that order, to the follow list.
 */
public final class MultiRequestCallback implements MultipleCoreRequests.MultipleCoreRequestsResponse {

    public final int kind;
    public final Object target;
    public final MultipleCoreRequests.CtrlRequest first;
    public final MultipleCoreRequests.CtrlRequest second;
    private final int requestId;

    public MultiRequestCallback(int kind, Object target, MultipleCoreRequests.CtrlRequest first, MultipleCoreRequests.CtrlRequest second) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
        // Each new search raises the activity's counter, and this callback keeps its own number so
        // an older reply can be recognised. target must be an EditUserFollowActivity.
        this.requestId = ++((EditUserFollowActivity) target).followRequestId;
    }

    @Override
    public void onAllFinished(boolean error) {
        EditUserFollowActivity activity = (EditUserFollowActivity) target;
        // A newer search has started since, and its own callback fills the list, so this older
        // reply is dropped.
        if (requestId != activity.followRequestId) return;
        // A failed request adds nothing; with both failed the search shows an error.
        if (first.getResult() == null && second.getResult() == null) {
            Toast.makeText(activity.getContext(), AppResources.string.error_loading, Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList results = new ArrayList<>();
        // The users of the first request are listed before those of the second.
        if (first.getResult() != null) results.addAll((List) first.getResult());
        if (second.getResult() != null) results.addAll((List) second.getResult());
        // With no adapter yet, the results are dropped and the progress stays as it is.
        if (activity.searchAdapter != null) {
            activity.searchAdapter.setFollowData(results);
            activity.searchAdapter.notifyDataSetChanged();
            activity.searchAdapter.showFollowProgress(false);
        }
    }
}
