package it.qualebex.qualebex.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.adapters.BlockHomePagerAdapter;
import it.qualebex.qualebex.ui.listener.BlockHomePagerListener;
import it.qualebex.network.uielements.CoreFragment;

/**
 * The news tab: a horizontal pager with the local home, the today home and the latest news list.
 * The view and its pages are made once and kept between visits to the tab, so the pages on screen
 * are the ones held here.
 */
public class BlockHomePagerFragment extends CoreFragment implements BlockHomePagerListener {

    public static final int LATEST_PAGE = 2;

    public ViewPager2 pager;
    public BlockHomePagerAdapter adapter;
    public boolean scrollEnabled = true;
    public View root;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first inflated view is reused on later visits, which keeps the pager and its pages.
        if (root == null) root = inflater.inflate(AppResources.layout.fragment_block_home_pager, container, false);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A set adapter means the kept view is already wired, so returning visits skip building
        // the pages again.
        if (adapter != null) return;

        BlockPagerFragment localHome = BlockPagerFragment.getInstance(APICtrl.BASE_URL);
        BlockPagerFragment todayHome = BlockPagerFragment.getInstance(APICtrl.TODAY_BASE_URL);
        localHome.pagerListener = this;
        todayHome.pagerListener = this;
        // This carries over a scroll setting made before the homes existed.
        localHome.scrollEnabled = scrollEnabled;
        todayHome.scrollEnabled = scrollEnabled;

        pager = view.findViewById(AppResources.id.home_pager);
        // All three pages are kept, so the latest list exists by the time it is shown.
        pager.setOffscreenPageLimit(2);
        // The kept pager holds its pages; a saved state restored into it would want a new adapter.
        pager.setSaveEnabled(false);
        adapter = new BlockHomePagerAdapter(requireActivity(), localHome, todayHome);
        pager.setAdapter(adapter);
        pager.registerOnPageChangeCallback(new LatestPageCallback(this));
    }

    public int getCurrentItem() {
        // The first page is reported while the view is not yet built.
        return pager == null ? 0 : pager.getCurrentItem();
    }

    @Nullable
    public BlockPagerFragment getCurrentPager() {
        if (adapter == null) return null;
        switch (getCurrentItem()) {
            case 0:
                return adapter.firstPager;
            case 1:
                return adapter.secondPager;
            // The latest page has no home, so callers fall back to the adapter.
            default:
                return null;
        }
    }

    public boolean isFirstItem() {
        // With no pages yet, the tab counts as already at the top.
        if (adapter == null) return true;
        BlockPagerFragment home = getCurrentPager();
        return home != null ? home.isFirstItem() : adapter.isFirstItem();
    }

    public boolean goToFirstItem() {
        if (adapter == null) return false;
        BlockPagerFragment home = getCurrentPager();
        return home != null ? home.goToFirstItem() : adapter.goToFirstItem();
    }

    /**
     * Reloads the page shown: its home, or the latest news.
     */
    public void getHome() {
        if (adapter == null) return;
        BlockPagerFragment home = getCurrentPager();
        if (home != null) {
            // Reloads only the home on screen; the other home keeps its data.
            home.getHome();
        } else {
            adapter.updateLatestData();
        }
    }

    /**
     * Vertical swiping of the blocks in both homes.
     */
    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
        // The flag is kept even with no adapter, so the homes made later start with it.
        if (adapter == null) return;
        if (adapter.firstPager != null) adapter.firstPager.setScrollEnabled(enabled);
        if (adapter.secondPager != null) adapter.secondPager.setScrollEnabled(enabled);
    }

    /**
     * Horizontal swiping between the homes and the latest list.
     */
    @Override
    public void setTabScrollEnabled(boolean enabled) {
        if (pager != null)
            pager.setUserInputEnabled(enabled);
    }

    /**
     * The latest list loads the first time it is shown.
     */
    public static final class LatestPageCallback extends ViewPager2.OnPageChangeCallback {
        public final BlockHomePagerFragment fragment;

        public LatestPageCallback(BlockHomePagerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPageSelected(int position) {
            BlockHomePagerAdapter adapter = fragment.adapter;
            // Only the latest page loads here; the homes load on their own.
            if (position != LATEST_PAGE || adapter == null) return;
            BlockHomeLatestFragment latest = adapter.latestFragment;
            // One row or fewer counts as not loaded. Once more rows exist, coming back to the page
            // does not reload it.
            if (latest.adapter == null || latest.adapter.getItemCount() <= 1)
                adapter.updateLatestData();
        }
    }
}
