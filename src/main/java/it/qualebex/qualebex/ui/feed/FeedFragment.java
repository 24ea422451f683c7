/*
 * Feed tab that loads its entries a page at a time, passing the number of entries already shown as
 * the offset. Scrolling down to the last card or pulling to refresh calls loadPage, and the
 * loading and hasMore flags hold back duplicate or useless requests. FeedPageListener appends each
 * page and ends the loading state. A local broadcast receiver keeps the cards in step with likes,
 * comments, deletes and blocks made on content screens. For a signed-in user, a welcome check can
 * open the feed wizard, and the next onResume refreshes the feed.
 */
package it.qualebex.qualebex.ui.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.IntentFilter;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.NewContentActivity;
import it.qualebex.qualebex.service.LikeBroadcastReceiver;
import it.qualebex.qualebex.ui.activities.EditZoneActivity;
import it.qualebex.qualebex.ui.activities.FeedWizardActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.utils.FeatureDiscovery;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.List;

/**
 * The feed tab: what the followed users, tags and zones posted, newest first, a page at a time
 * as the list is scrolled.
 */
public class FeedFragment extends FeedListFragment implements LikeBroadcastReceiver.OnLikeChanged, LikeBroadcastReceiver.OnFeedContentEvent {

    /**
     * Created in onViewCreated; all feed requests and the sheet actions inherited from
     * FeedListFragment go through it.
     */
    public FeedCtrl feedCtrl;
    public FeedAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout swipeRefreshLayout;
    public View emptyView;
    /**
     * True while a page request is out; loadPage returns at once while it is set.
     */
    public boolean loading;
    /**
     * False once a page comes back empty: the end of the feed.
     */
    public boolean hasMore = true;
    /**
     * Registered in onViewCreated and unregistered in onDestroyView.
     */
    public LikeBroadcastReceiver likeBroadcastReceiver;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.layout.fragment_feed, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // build may give null, in which case the title and action are left as the layout has them.
        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null) {
            toolbar.setTitle(AppResources.string.feed_title, CNToolbar.GRAVITY_CENTER);
            toolbar.hideAction();
        }
        // The floating button opens the new content screen.
        view.findViewById(AppResources.id.toolbar_fab_btn).setOnClickListener(v -> NewContentActivity.start(getContext()));
        // "Modifica": the zone and follows the feed is made of.
        view.findViewById(AppResources.id.feed_toolbar_desc).setOnClickListener(v -> EditZoneActivity.start(getContext()));

        feedCtrl = new FeedCtrl(this);
        emptyView = view.findViewById(AppResources.id.feed_empty);
        swipeRefreshLayout = view.findViewById(AppResources.id.feed_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(AppResources.color.light_blue);
        // Pull to refresh clears the list and starts again from offset zero.
        swipeRefreshLayout.setOnRefreshListener(this::refresh);

        recyclerView = view.findViewById(AppResources.id.feed_recycler);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FeedAdapter(true);
        adapter.setOnFeedClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls that reach the last card count. With 10 cards, last
                // visible position 9 meets 10 - 1 and asks for a page; loadPage itself still drops
                // the call while loading or when the feed has ended.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1)
                    loadPage();
            }
        });

        // The first visit walks through the publish button, then the feed's description.
        if (getActivity() instanceof MainActivity) {
            // Given the floating button and the description view, in the order the walkthrough
            // shows them.
            FeatureDiscovery.onFeedWalkThroughStep((MainActivity) getActivity(), view.findViewById(AppResources.id.toolbar_fab_btn),
                    view.findViewById(AppResources.id.feed_toolbar_desc));
        }
        // Likes, comments, deletes and blocks on a content screen change the cards.
        likeBroadcastReceiver = new LikeBroadcastReceiver(getActivity(), this, this, null, null);
        // Listens for broadcasts whose action is ContentActivity's simple class name.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(likeBroadcastReceiver, new IntentFilter(ContentActivity.class.getSimpleName()));

        // The first page is asked for at once; the welcome check runs only for a signed-in user.
        refresh();
        if (QualeBexSession.getInstance(getContext()).isLoggedIn())
            feedCtrl.getSubscriptionWelcome(new WelcomeListener(this));
    }

    /**
     * Loads the feed again from its newest entry.
     */
    public void refresh() {
        // Nothing to reload before onViewCreated has built the adapter.
        if (adapter == null) return;
        // Flags are reset after the cancel, so the loadPage below is not blocked by a request
        // still counted as loading.
        cancelAllRequests();
        loading = false;
        hasMore = true;
        adapter.clearData();
        loadPage();
    }

    /**
     * Asks for the entries after those already shown.
     */
    public void loadPage() {
        // While a page is out or the feed has ended, the call is dropped.
        if (loading || !hasMore) return;
        loading = true;
        // The refresh spinner doubles as the progress for every page, not only for pulls.
        swipeRefreshLayout.setRefreshing(true);
        // The feed of the zone chosen in the feed settings (EditZoneActivity), the main site's
        // until one is.
        SubscriptionOption zone = QualeBexSession.getInstance(getContext()).getSubscriptionOptions(getContext());
        // The offset is the number of entries shown: 0 after a refresh, 10 after a first page of
        // 10, and so on. The zone name is empty when no subscription option is set.
        feedCtrl.getSubscriptionNews(adapter.getItemCount(), zone != null ? zone.getName() : "", new FeedPageListener(this));
    }

    public void scrollToTop() {
        // Animated, unlike a direct jump; nothing happens before the view exists.
        if (recyclerView != null)
            recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public boolean isProfileFeed() {
        // Contents opened from here are not marked as opened from a profile.
        return false;
    }

    @Override
    public FeedCtrl getFeedCtrl() {
        return feedCtrl;
    }

    @Override
    public List<FeedModel> getFeeds() {
        // The adapter's own list, so the base class reads and updates the live entries.
        return adapter.items;
    }

    @Override
    public void removeFeed(FeedModel feed) {
        // Matched by the entry's content id.
        adapter.onFeedItemRemove(feed.getContentId().getId());
    }

    /**
     * An item deleted on its own screen leaves the feed.
     */
    @Override
    public void onFeedItemRemove(String contentId) {
        adapter.onFeedItemRemove(contentId);
    }

    @Override
    public void onFeedBlockUser(String userId) {
        // Forwarded to the adapter after the server accepted a block, whether the block came from
        // the sheet or from a content screen.
        adapter.onFeedBlockUser(userId);
    }

    @Override
    public void onLikeChanged(Activity activity, String message) {
    }

    @Override
    public void onLike(String contentId, boolean toReaction, int newReaction) {
        // Applies a reaction made on a content screen to the matching card.
        adapter.updateLike(contentId, toReaction, newReaction);
    }

    @Override
    public void onComment(String contentId, int comments) {
        // Sets the card's comment count to the number the content screen reports.
        adapter.updateComment(contentId, comments);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the wizard: the feed of what was picked.
        if (MainAppLauncher.showFeedWizard) {
            // Cleared before refreshing, so only the first resume after the wizard reloads the
            // feed.
            MainAppLauncher.showFeedWizard = false;
            refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so no receiver is left pointing at a
        // destroyed view.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(likeBroadcastReceiver);
    }

    /**
     * A signed-in user's first visit opens the wizard, while the welcome is still to show.
     */
    public static final class WelcomeListener extends CoreResponseListener<Boolean> {
        public final FeedFragment fragment;

        public WelcomeListener(FeedFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(Boolean welcome) {
            // Nothing happens when no welcome is due or the fragment has been detached.
            if (!welcome || fragment.getContext() == null) return;
            // Set before the wizard starts, so onResume knows to refresh when the user comes back.
            MainAppLauncher.showFeedWizard = true;
            FeedWizardActivity.start(fragment.getContext());
        }

        @Override
        public void onError(VolleyError error) {
        }
    }

    /**
     * Appends one page of the feed.
     */
    public static final class FeedPageListener extends CoreResponseListener<List<FeedModel>> {
        public final FeedFragment fragment;

        public FeedPageListener(FeedFragment fragment) {
            this.fragment = fragment;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onSuccess(List<FeedModel> page) {
            // Cleared before the adapter check, so a later loadPage is never stuck behind a reply
            // that came after the view was gone.
            fragment.loading = false;
            if (fragment.adapter == null) return;
            fragment.swipeRefreshLayout.setRefreshing(false);
            // Only an empty page ends the feed: a page of 3 keeps hasMore true, and it is the next
            // request, returning nothing, that stops paging.
            fragment.hasMore = !page.isEmpty();
            // Entries are appended one by one in the order received, then the whole list is
            // redrawn once.
            for (FeedModel feed : page) fragment.adapter.setData(feed);
            fragment.adapter.notifyDataSetChanged();
            // The empty view shows only when nothing at all has been loaded, not when a later page
            // is empty.
            fragment.emptyView.setVisibility(fragment.adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onError(VolleyError error) {
            // Cleared first, so scrolling can retry even when the fragment has been detached.
            fragment.loading = false;
            if (fragment.getContext() == null) return;
            fragment.swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(fragment.getContext(), AppResources.string.error_loading, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tells the user how a feed action went: the given message, or the server's error.
     */
    public static final class ToastResponse<T> implements CoreController.ParsedResponse<T> {
        /**
         * Context held for the whole request, used to show both toasts.
         */
        public final Context context;
        /**
         * String resource shown on success.
         */
        public final int message;

        public ToastResponse(Context context, int message) {
            this.context = context;
            this.message = message;
        }

        @Override
        public void onSuccess(T reply) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(String error) {
            // Falls back to the generic error when the server's text is null or empty. An error of
            // "" therefore shows error_generic.
            Toast.makeText(context, error != null && !error.isEmpty() ? error : context.getString(AppResources.string.error_generic), Toast.LENGTH_SHORT).show();
        }
    }
}
