/*
 * Shows what the user follows of one feed type, with a search to follow more, on the first of two
 * pager pages; the second page holds the dislike preferences and the ignored users. Once the view
 * is laid out, loadAll fires three independent requests through one FeedCtrl, and each reply fills
 * its part of the shared EditFollowSearchAdapter. Taps on rows come back through the adapter's
 * listener interface and become server calls. A row's follow or ignore state changes only after
 * the server accepts the change. Follow list replies carry a sequence number, so only the newest
 * list or search result reaches the adapter.
 */
package it.qualebex.qualebex.ui.feed;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;

import app.dispatch.FiltersRequestCallback;
import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.activities.EditFollowActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.TabToViewPagerListener;
import it.qualebex.qualebex.ui.activities.ViewPagerTabSyncListener;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreFragment;

import java.util.List;

/**
 * What the user follows of one kind (tags or users, given as TYPE_KEY), with a search to follow
 * more; and on a second page what the user chose to see less of and the users ignored.
 */
public class EditFollowFragment extends CoreFragment implements EditFollowSearchAdapter.OnSearchFollowClickListener {

    /**
     * Whether the screen's density is high or lower.
     */
    public static boolean needResizeForDensity;

    /**
     * Implemented by the hosting activity to be told when the user goes back; onAttach keeps the
     * context only if it implements this.
     */
    public interface EditFollowEventListener {
        void onBack();
    }

    /**
     * The length of this array sets both the number of pager pages and the pager's offscreen
     * limit.
     */
    public final int[] tabTitles = {AppResources.string.edit_dislike_tab_follow, AppResources.string.edit_dislike_tab_block};

    /**
     * Replaced in onCreateView by the TYPE_KEY argument, which must be the exact name of a
     * FeedType constant, or valueOf throws IllegalArgumentException.
     */
    public FeedModel.FeedType type = FeedModel.FeedType.TAG;
    public EditFollowEventListener eventListener;
    public EditFollowSearchAdapter searchAdapter;
    public FeedCtrl feedCtrl;
    /**
     * Raised by each new FollowListResponse. Only the response holding the current value may touch
     * the follow page. For example, the subscriptions load takes 1 and a search then takes 2, so a
     * late reply to the load is dropped.
     */
    private int followRequestId;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Null when the host does not implement the interface, so onBack then does nothing.
        eventListener = context instanceof EditFollowEventListener ? (EditFollowEventListener) context : null;
        // True at DENSITY_HIGH (240 dpi) and below, for example on a 160 dpi screen, and false on
        // a 320 dpi screen.
        needResizeForDensity = context.getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_HIGH;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The type is read before the controller and adapter are built, so later requests use the
        // argument's type.
        View view = inflater.inflate(AppResources.layout.fragment_edit_follow, container, false);
        if (getArguments() != null && getArguments().getString(EditFollowActivity.TYPE_KEY) != null)
            type = FeedModel.FeedType.valueOf(getArguments().getString(EditFollowActivity.TYPE_KEY));

        feedCtrl = new FeedCtrl(this);
        TabLayout tabLayout = view.findViewById(AppResources.id.edit_dislike_tab_layout);
        ViewPager viewPager = view.findViewById(AppResources.id.edit_dislike_pager);
        searchAdapter = new EditFollowSearchAdapter(requireActivity(), tabTitles.length, true);
        searchAdapter.setOnSearchFollowClickListener(this);
        // With two pages and a limit of two, the pager keeps both pages alive, so data loaded into
        // the hidden page is kept.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        for (int title : tabTitles) tabLayout.addTab(tabLayout.newTab().setText(title));
        // The tab layout's listener is handed the pager, and the pager's listener the tab layout,
        // so each side is told of the other's changes.
        tabLayout.addOnTabSelectedListener(new TabToViewPagerListener(viewPager));
        viewPager.setAdapter(searchAdapter);
        viewPager.addOnPageChangeListener(new ViewPagerTabSyncListener(tabLayout));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pages exist once the pager has laid them out.
        view.post(this::loadAll);
    }

    /**
     * The three requests run independently and may finish in any order. The dislike preferences go
     * through MultipleCoreRequests, which is named by the string given here. The dislike page's
     * progress is turned off only by IgnoredUsersListener.
     */
    public void loadAll() {
        loadSubscriptions();
        MultipleCoreRequests.CtrlRequest dislikes = new MultipleCoreRequests.CtrlRequest<>(feedCtrl, "getDislikePrefs");
        new MultipleCoreRequests(dislikes).start(new FiltersRequestCallback(27, this, dislikes));
        feedCtrl.getIgnoreUserList(new IgnoredUsersListener(this));
    }

    /**
     * The progress shows until the matching FollowListResponse succeeds or fails, unless a newer
     * request has superseded it.
     */
    public void loadSubscriptions() {
        searchAdapter.showFollowProgress(true);
        feedCtrl.getUserSubscriptionList("", FeedModel.getFeedType(type), new FollowListResponse(this));
    }

    @Override
    public void onBack() {
        // Forwarded to the host activity when it implements EditFollowEventListener.
        if (eventListener != null) eventListener.onBack();
    }

    @Override
    public void onSearch(String query) {
        // Each new FollowListResponse supersedes earlier ones, so only the latest list is shown.
        if (query.isEmpty()) {
            loadSubscriptions();
        } else {
            searchAdapter.showFollowProgress(true);
            feedCtrl.subscriptionSearch("", query, FeedModel.getFeedType(type), new FollowListResponse(this));
        }
    }

    @Override
    public void onProfileClick(String userId) {
        // Ignored once the fragment is detached, since no context is left to start the profile
        // from.
        if (getContext() != null) PublicProfileActivity.startActivity(getContext(), userId);
    }

    @Override
    public void onUserIgnore(User user, boolean ignore) {
        // ignore is true for a user still ignored, so the tap stops ignoring them.
        CoreResponseListener<String> listener = new ChangeListener(this, () -> searchAdapter.updateIgnoreUserData(user.getId(), !ignore));
        if (ignore) feedCtrl.removeIgnoreUserList(user.getId(), listener);
        else feedCtrl.addIgnoreUserList(user.getId(), listener);
    }

    @Override
    public void onFollow(FeedModel feed) {
        // An entry without an object falls back to its own data id and title, so the request still
        // names what to follow.
        String objectId = feed.getObject() != null ? feed.getObject().getId() : feed.getDataId();
        String objectName = feed.getObject() != null ? feed.getObject().getName() : feed.getTitle();
        // The request asks for the opposite of the current state: a followed entry is unfollowed,
        // and an unfollowed one is followed.
        boolean subscribe = !feed.isSubscribe();
        // The row is looked up by the entry's data id, even when the request named the object's
        // id.
        CoreResponseListener<String> listener = new ChangeListener(this, () -> searchAdapter.updateFollowData(feed.getDataId(), subscribe, false));
        if (subscribe)
            feedCtrl.onFollowSubscription(feed.getDomain(), FeedModel.getFeedType(type), objectId, objectName, listener);
        else
            feedCtrl.onRemoveSubscription(feed.getDomain(), FeedModel.getFeedType(type), objectId, objectName, listener);
    }

    @Override
    public void onDisableDislike(Dislike dislike, boolean disable) {
        // Only a failure is reported to the user; a successful reply leaves the page as it is.
        DislikeChangeResponse response = new DislikeChangeResponse(this);
        if (disable) feedCtrl.disableDislike(dislike, response);
        else feedCtrl.enableDislike(dislike, response);
    }

    /**
     * Shows the followed entries, or those found by a search.
     */
    public static final class FollowListResponse implements CoreController.ParsedResponse<List<FeedModel>> {
        /**
         * Owning fragment, whose counter and adapter the reply checks and fills.
         */
        public final EditFollowFragment fragment;

        /**
         * The counter value taken at creation, compared with the fragment's value when the reply
         * comes in.
         */
        private final int requestId;

        public FollowListResponse(EditFollowFragment fragment) {
            this.fragment = fragment;
            // Pre-increment, so creating the response is enough to supersede every earlier one.
            this.requestId = ++fragment.followRequestId;
        }

        @Override
        public void onSuccess(List<FeedModel> items) {
            // A stale reply is dropped whole, so it neither replaces the list nor hides the
            // progress of the newer request.
            if (requestId != fragment.followRequestId) return;
            // The data is set before the progress is hidden, so the page never shows a cleared
            // progress over old rows.
            fragment.searchAdapter.setFollowData(items);
            fragment.searchAdapter.showFollowProgress(false);
        }

        @Override
        public void onError(String error) {
            // Stale errors are dropped for the same reason as stale successes.
            if (requestId != fragment.followRequestId) return;
            fragment.searchAdapter.showFollowProgress(false);
            // The fragment may be detached by the time the reply arrives; without a context no
            // toast is shown.
            if (fragment.getContext() != null)
                Toast.makeText(fragment.getContext(), AppResources.string.error_loading, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the ignored users page. The dislike page's progress stops on either outcome, and a
     * failure shows no message.
     */
    public static final class IgnoredUsersListener extends CoreResponseListener<List<User>> {
        public final EditFollowFragment fragment;

        public IgnoredUsersListener(EditFollowFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(List<User> users) {
            fragment.searchAdapter.setIgnoreUserData(users);
            fragment.searchAdapter.showDislikeProgress(false);
        }

        @Override
        public void onError(VolleyError error) {
            fragment.searchAdapter.showDislikeProgress(false);
        }
    }

    /**
     * A follow or ignore change the server accepted is shown in its row.
     */
    public static final class ChangeListener extends CoreResponseListener<String> {
        /**
         * Used only for its context when showing an error.
         */
        public final EditFollowFragment fragment;
        /**
         * Row update to apply once the server accepts the change.
         */
        public final Runnable onDone;

        public ChangeListener(EditFollowFragment fragment, Runnable onDone) {
            this.fragment = fragment;
            this.onDone = onDone;
        }

        @Override
        public void onSuccess(String response) {
            // Runs on success only, so the row never shows a state the server rejected.
            onDone.run();
        }

        @Override
        public void onError(VolleyError error) {
            // Skipped if the fragment is no longer attached.
            if (fragment.getContext() != null)
                Toast.makeText(fragment.getContext(), AppResources.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reply to enabling or disabling a dislike.
     */
    public static final class DislikeChangeResponse implements CoreController.ParsedResponse<Dislike> {
        public final EditFollowFragment fragment;

        public DislikeChangeResponse(EditFollowFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(Dislike dislike) {
        }

        @Override
        public void onError(String error) {
            // Only shown while the fragment still has a context.
            if (fragment.getContext() != null)
                Toast.makeText(fragment.getContext(), AppResources.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }
}
