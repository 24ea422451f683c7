/*
 * Pages a two-tab editor: page 0 lists followed feeds, and page 1 lists dislikes and ignored
 * users. Each page is a RecyclerView under a swipe-refresh layout, with a search toolbar. The
 * inner adapters and refresh layouts are created only in instantiateItem, so the set, update and
 * progress methods do nothing until their page exists. Each inner adapter copies searchListener
 * when it is created, so setOnSearchFollowClickListener must run before the pages are built. Each
 * page opens with its spinner on, and the caller turns it off through showFollowProgress or
 * showDislikeProgress.
 */
package it.qualebex.qualebex.ui.feed.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.utils.CNToolbar;

import java.util.List;

import listeners.SwipeRefreshListener;

public class
EditFollowSearchAdapter extends PagerAdapter {

    public final     Activity                     activity;
    /**
     * Positions past 1 still count as pages, but they get a blank view.
     */
    public final     int                          pageCount;
    /**
     * Null until page 0 is built; it is replaced with a new, empty adapter if the page is built
     * again.
     */
    public EditFollowAdapter followAdapter;
    /**
     * Null until page 1 is built; it serves both the dislike rows and the ignored users.
     */
    public EditDislikeAdapter           dislikeAdapter;
    public EditFollowSearchAdapter.OnSearchFollowClickListener searchListener;
    /**
     * Kept so the progress methods can reach the spinners; each stays null until its page is
     * built.
     */
    public SwipeRefreshLayout                     followRefreshLayout, dislikeRefreshLayout;
    public final boolean allowSubscribeSection;

    public EditFollowSearchAdapter(Activity activity, int pageCount, boolean allowSubscribeSection) {
        this.activity             = activity;
        this.pageCount            = pageCount;
        this.allowSubscribeSection = allowSubscribeSection;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page's root view as its key, so the key is compared with the
        // view by identity.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View             view;
        RecyclerView     recycler;
        LayoutInflater   inflater = LayoutInflater.from(container.getContext());
        CNToolbar toolbar;
        if(position == 0) {
            // Inflated with no parent, so the view must be added to the container by hand on the
            // next line.
            view = inflater.inflate(AppResources.layout.view_edit_follow, null);
            container.addView(view);
            if ((toolbar = CNToolbar.build(activity, view)) != null) {
                toolbar.hideAction();
                // A search fires from one typed character.
                toolbar.setMinSearchLength(1);
                toolbar.enableStikySearch(AppResources.string.find)
                        .setOnSearchListener(new FollowSearchToolbarListener(this));
            }
            followRefreshLayout = view.findViewById(AppResources.id.edit_follow_refresh_layout);
            followRefreshLayout.setColorSchemeResources(AppResources.color.light_blue);
            // Pull-to-refresh is turned off; setRefreshing can still show the spinner from code.
            followRefreshLayout.setEnabled(false);
            followRefreshLayout.setOnRefreshListener(new SwipeRefreshListener(this, 0));
            // The spinner runs from the moment the page is built until showFollowProgress(false)
            // is called.
            showFollowProgress(true);
            recycler = view.findViewById(AppResources.id.edit_follow_recycler);
            recycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            // Takes searchListener as it is now; a listener set later does not reach this adapter.
            followAdapter = new EditFollowAdapter(searchListener, allowSubscribeSection);
            // Stable ids here are the row positions that EditFollowAdapter returns from getItemId.
            followAdapter.setHasStableIds(true);
            recycler.setAdapter(followAdapter);
            return view;
        } else if(position == 1) {
            view = inflater.inflate(AppResources.layout.view_edit_unfollow, null);
            container.addView(view);
            if ((toolbar = CNToolbar.build(activity, view)) != null) {
                toolbar.hideAction();
                toolbar.setMinSearchLength(1);
                toolbar.enableStikySearch(AppResources.string.find)
                        .setOnSearchListener(new FollowSearchFilterListener(this));
            }
            dislikeRefreshLayout = view.findViewById(AppResources.id.edit_unfollow_refresh_layout);
            dislikeRefreshLayout.setColorSchemeResources(AppResources.color.light_blue);
            dislikeRefreshLayout.setEnabled(false);
            dislikeRefreshLayout.setOnRefreshListener(new SwipeRefreshListener(this, 1));
            showDislikeProgress(true);
            recycler = view.findViewById(AppResources.id.edit_unfollow_recycler);
            recycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            // One adapter serves both lists on this page; setDislikeData and setIgnoreUserData
            // fill it separately.
            dislikeAdapter = new EditDislikeAdapter(searchListener);
            dislikeAdapter.setHasStableIds(true);
            recycler.setAdapter(dislikeAdapter);
            return view;
        } else {
            // Any other position gets a blank view that is never added to the container.
            return new View(container.getContext());
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object view) {
        // Removes the page view that instantiateItem returned for this position.
        container.removeView((View) view);
    }

    public void setOnSearchFollowClickListener(EditFollowSearchAdapter.OnSearchFollowClickListener listener) {
        this.searchListener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setFollowData(List<FeedModel> data) {
        // If page 0 has not been built, the data is dropped and not kept for later.
        if(followAdapter != null) {
            followAdapter.setData(data);
            followAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setIgnoreUserData(List<User> data) {
        // Updates only the user list; the dislike rows and any active search on them stay as they
        // are.
        if(dislikeAdapter != null) {
            dislikeAdapter.setUserIgnoreDataData(data);
            dislikeAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setDislikeData(List<Dislike> data) {
        if(dislikeAdapter != null) {
            dislikeAdapter.setDislikeData(data);
            dislikeAdapter.notifyDataSetChanged();
        }
    }

    public void updateFollowData(String id, boolean isSubscribe, boolean isRemove) {
        if(followAdapter != null)
            followAdapter.updateData(id, isSubscribe, isRemove);
    }

    public void updateIgnoreUserData(String id, boolean ignore) {
        if(dislikeAdapter != null)
            dislikeAdapter.updateData(id, ignore);
    }

    /**
     * A no-op until page 0 has created its refresh layout.
     */
    public void showFollowProgress(boolean loading) {
        if(followRefreshLayout != null)
            followRefreshLayout.setRefreshing(loading);
    }

    public void showDislikeProgress(boolean loading) {
        if(dislikeRefreshLayout != null)
            dislikeRefreshLayout.setRefreshing(loading);
    }

    /**
     * The same click callbacks as OnSearchFollowClickListener, without onBack and onSearch.
     */
    public interface OnFollowClickListener {
        void onProfileClick(String userId);
        void onUserIgnore(User user, boolean ignore);
        void onFollow(FeedModel feed);
        void onDisableDislike(Dislike dislike, boolean disable);
    }

    /**
     * One listener serves both the toolbar search and the row clicks on both pages.
     */
    public interface OnSearchFollowClickListener {
        void onBack();
        void onSearch(String query);
        void onProfileClick(String userId);
        void onUserIgnore(User user, boolean ignore);
        void onFollow(FeedModel feed);
        void onDisableDislike(Dislike dislike, boolean disable);
    }
}
