/*
 * A single home screen whose blocks come page by page from the url in its arguments. onCreate
 * reads that url and builds the HomeBlockCtrl and HomeResponseListener. onViewCreated finds the
 * views, orients the ViewPager2 vertically, builds the HomeBlockPagerAdapter and calls getHome.
 * getHome empties the blocks and posts a BlockLoadRunnable for page 0 on the main-thread handler.
 * The handler and the loading flag are shared state that onDestroyView resets, so a queued load
 * does not outlive the views. Scroll, first-item and video calls are forwarded to the pager or
 * adapter only when they already exist.
 */
package it.qualebex.qualebex.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.listeners.FilterResultCallback;
import app.qualebex.listeners.BlockLoadRunnable;
import app.qualebex.listeners.HomeResponseListener;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.HomeBlockCtrl;
import it.qualebex.qualebex.ui.activities.ActivityClickListener;
import it.qualebex.qualebex.ui.activities.HomeBlockPagerAdapter;
import it.qualebex.qualebex.ui.common.ImpressionsViewCtrl;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.qualebex.ui.listener.BlockHomePagerListener;
import it.qualebex.qualebex.ui.listener.BlockPagerListener;
import it.qualebex.network.uielements.CoreFragment;

import java.util.ArrayList;

/**
 * One home: a vertical pager of blocks loaded page by page from the home url given at creation.
 * The first page comes with its ads; the next pages are asked for when the last block is reached.
 */
public class BlockPagerFragment extends CoreFragment implements BlockPagerListener {

    /**
     * getInstance stores the home url under this key and onCreate reads it back.
     */
    public static final String HOME_URL_KEY = "fragment.home.url";

    public String homeUrl;
    public String homeSection;
    public HomeBlockCtrl homeController;
    public HomeResponseListener homeListener;
    public HomeBlockPagerAdapter blocksAdapter;
    public ImpressionsViewCtrl impressionsViewCtrl;
    public LikesViewCtrl contentFetcher;
    public BlockHomePagerListener pagerListener;
    /**
     * Bound to the main looper, so posted loads run on the UI thread. onDestroyView empties it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ViewPager2 blocksView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ContentLoadingProgressBar loader;
    public View errorView;
    public View emptyView;

    /**
     * The next page to ask for; 0 means the first page, which comes with the ads.
     */
    public int page = 0;
    /**
     * getHome sets it when a load starts, and onDestroyView clears it.
     */
    public boolean loading;
    /**
     * Kept apart from the view so a value set before onViewCreated is still applied once
     * blocksView is built. BlockHomePagerFragment sets it right after getInstance.
     */
    public boolean scrollEnabled = true;

    /**
     * The url travels in the arguments, which the fragment manager keeps when it re-creates the
     * fragment.
     */
    public static BlockPagerFragment getInstance(String homeUrl) {
        BlockPagerFragment fragment = new BlockPagerFragment();
        Bundle args = new Bundle();
        args.putString(HOME_URL_KEY, homeUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, homeUrl stays null and so does homeSection.
        if (getArguments() != null)
            homeUrl = getArguments().getString(HOME_URL_KEY);
        // The home is asked for by its url.
        homeSection = homeUrl;
        homeController = new HomeBlockCtrl(this);
        homeListener = new HomeResponseListener(this);
        // Set only when the host activity offers a LikesViewCtrl; otherwise contentFetcher stays
        // null.
        if (getActivity() instanceof LikesViewCtrl.LikesContainer)
            contentFetcher = ((LikesViewCtrl.LikesContainer) getActivity()).getLikesViewCtrl();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.layout.fragment_block_pager, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefreshLayout = view.findViewById(AppResources.id.block_pager_swipe_refresh);
        blocksView = view.findViewById(AppResources.id.block_pager);
        loader = view.findViewById(AppResources.id.block_pager_loader);
        errorView = view.findViewById(AppResources.id.block_pager_error);
        emptyView = view.findViewById(AppResources.id.block_pager_empty);
        FrameLayout impressionsContainer = view.findViewById(AppResources.id.block_impression);
        impressionsViewCtrl = new ImpressionsViewCtrl(impressionsContainer);

        blocksView.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // Applies whatever scrollEnabled held before the view existed.
        blocksView.setUserInputEnabled(scrollEnabled);
        // Built after blocksView is found, because the adapter is given the pager itself.
        blocksAdapter = new HomeBlockPagerAdapter(this, requireActivity(), blocksView, false, 1);

        swipeRefreshLayout.setColorSchemeResources(AppResources.color.light_blue);
        swipeRefreshLayout.setOnRefreshListener(new FilterResultCallback(this, 26));
        errorView.setOnClickListener(new ActivityClickListener(this, 23));

        // The first load starts as soon as the views exist.
        getHome();
    }

    @Override
    public void onDestroyView() {
        // Drops every queued callback, including a pending BlockLoadRunnable, so none runs after
        // the views are gone.
        handler.removeCallbacksAndMessages(null);
        loading = false;
        super.onDestroyView();
    }

    /**
     * Loads the home again from its first page; the blocks shown so far are dropped.
     */
    @Override
    public void getHome() {
        // Before onViewCreated there are no views or adapter, so an early call does nothing.
        if (blocksAdapter == null) return;

        loading = true;
        // Resets paging so the next request is the first page, the one with the ads.
        page = 0;
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loader.show();
        // The first page says again whether more pages follow; until then the skeleton page loads nothing.
        blocksAdapter.hasToLoadMore(false);
        // The shown blocks are dropped before the load is queued, so only the loader is visible
        // meanwhile.
        blocksAdapter.setBlocks(new ArrayList<>());
        // Posted rather than run inline, so the load starts on a later turn of the main loop,
        // after the views above are updated.
        handler.post(new BlockLoadRunnable(this, 0));
    }

    @Override
    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
        if (blocksView != null)
            blocksView.setUserInputEnabled(enabled);
    }

    @Override
    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    @Override
    public boolean isNotEmpty() {
        // True only when the adapter exists and holds at least one block.
        return blocksAdapter != null && !blocksAdapter.getBlocks().isEmpty();
    }

    @Override
    public boolean goToFirstItem() {
        // Returns false when there is no view to scroll.
        if (blocksView == null) return false;
        blocksView.setCurrentItem(0, true);
        return true;
    }

    @Override
    public boolean isFirstItem() {
        // With no view, the home counts as already on its first block.
        return blocksView == null || blocksView.getCurrentItem() == 0;
    }

    @Override
    public void onPauseVideoPlayer() {
        if (blocksAdapter != null)
            blocksAdapter.onPauseVideoPlayer();
    }

    @Override
    public void onResumeVideoPlayer() {
        if (blocksAdapter != null)
            blocksAdapter.onResumeVideoPlayer();
    }

    @Override
    public void onPlayWebPlayer(boolean isPlaying) {
        if (blocksAdapter != null)
            blocksAdapter.onPlayWebPlayer(isPlaying);
    }
}
