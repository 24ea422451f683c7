/*
 * Shows one user's activity list in a RecyclerView and serves it to the FeedListFragment base
 * class. onViewCreated picks the user from the arguments or the session and decides ownership. It
 * then wires the adapter, the refresh listener and a FeedCtrl, and asks the controller for that
 * user's activity through a ProfileFeedCallback. The overridden getters hand the controller and
 * the adapter's items to the base class, and removals and user blocks go straight to the adapter.
 * onViewCreated must therefore have run before any of them, or controller and adapter are still
 * null.
 */
package it.qualebex.qualebex.ui.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listeners.FilterResultCallback;
import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.feed.adapter.ProfileFeedAdapter;
import it.qualebex.qualebex.utils.QualeBexSession;

import java.util.List;

/**
 * What one user did: contents posted, comments and follows. Without a user given it shows the
 * signed-in user's own activity; the owner's entries can be deleted from their menu.
 */
public class ProfileFeedFragment extends FeedListFragment {

    /**
     * Argument key read in onViewCreated; a null Bundle or a missing key falls back to the
     * signed-in user.
     */
    public static final String USER_ID_KEY = "profile.user.id";

    public String userId;
    public boolean profileOwner;
    public FeedCtrl controller;
    public ProfileFeedAdapter adapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public View progressView;
    public View emptyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.layout.fragment_profile_feed, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        QualeBexSession session = QualeBexSession.getInstance(getContext());
        // me is null for a guest, so the fallback below leaves userId null and the guest branch
        // further down runs.
        UserModel me = session.isLoggedIn() ? session.getUser() : null;
        userId = getArguments() != null ? getArguments().getString(USER_ID_KEY) : null;
        if (userId == null && me != null) userId = me.getId();
        // True only when a user id was found and the session reports it as the current user; the
        // value is passed to the adapter's constructor.
        profileOwner = userId != null && session.isMe(userId);

        controller = new FeedCtrl(this);
        progressView = view.findViewById(AppResources.id.progress_container);
        emptyView = view.findViewById(AppResources.id.feed_empty);
        swipeRefreshLayout = view.findViewById(AppResources.id.feed_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(AppResources.color.light_blue);
        swipeRefreshLayout.setOnRefreshListener(new FilterResultCallback(this, 22));

        RecyclerView recyclerView = view.findViewById(AppResources.id.feed_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ProfileFeedAdapter(profileOwner, true);
        // The fragment registers itself, so it receives the item clicks the adapter reports.
        adapter.setOnProfileFeedClickListener(this);
        recyclerView.setAdapter(adapter);

        if (userId == null) {
            // A guest has no activity to show.
            progressView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        // The progress view stays visible while the request runs; a request is only sent when a
        // user id is known.
        progressView.setVisibility(View.VISIBLE);
        controller.getUserActivity(userId, new ProfileFeedCallback(this));
    }

    @Override
    public boolean isProfileFeed() {
        return true;
    }

    @Override
    public FeedCtrl getFeedCtrl() {
        return controller;
    }

    /**
     * Returns the adapter's own list field, so the base class sees exactly the items the adapter
     * holds.
     */
    @Override
    public List<FeedModel> getFeeds() {
        return adapter.feedItems;
    }

    /**
     * The adapter finds the item by id, so the feed passed in must carry the same id as the listed
     * item.
     */
    @Override
    public void removeFeed(FeedModel feed) {
        adapter.onFeedItemRemove(feed.getId());
    }

    @Override
    public void onFeedBlockUser(String userId) {
        adapter.onFeedBlockUser(userId);
    }
}
