/*
 * A Fragment that lists the latest home blocks in a vertical RecyclerView with pull-to-refresh.
 * onCreateView inflates the layout and looks up the views. onViewCreated then builds the
 * controller, layout manager, adapter, scroll listener and refresh listener, so fetches only
 * proceed after both have run. fetchLatestData turns dayOffset into a one-day time-range query and
 * starts two parallel controller requests against two base URLs, passing completion to a
 * RefreshCompleteListener. The loading flag blocks overlapping fetches. dayOffset and
 * dataIntervalLocked limit how far back paging goes, and updateInterval is a separate counter
 * capped at 2.
 */
package it.qualebex.qualebex.ui.fragments;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.network.responses.RefreshCompleteListener;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.HomeBlockCtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.adapters.BlockHomeLatestAdapter;
import it.qualebex.qualebex.ui.listener.BlockHomeLatestListener;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.uielements.CoreFragment;

import app.qualebex.listeners.ScrollListener;

import java.util.ArrayList;
import java.util.Arrays;

import app.listeners.FilterResultCallback;

/**
 * Fragment that shows the latest home blocks.
 */
public class BlockHomeLatestFragment extends CoreFragment implements BlockHomeLatestListener {

    // Properties
    public static final int DEFAULT_VALUE = 0;
    /**
     * Raw-typed lists. todayItems is cleared every time onShowToday switches mode.
     */
    public final ArrayList items = new ArrayList<>();
    public final ArrayList todayItems = new ArrayList<>();
    public RecyclerView recyclerView;
    public View retryView;
    public LinearLayoutManager layoutManager;
    public BlockHomeLatestAdapter adapter;
    public HomeBlockCtrl controller;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set when a fetch starts, and fetchLatestData returns early while it is true. This method
     * clears it only on its own early-exit paths.
     */
    public boolean loading;
    /**
     * Number of days back from today: 0 is today and 1 is yesterday. fetchLatestData stops paging
     * when this reaches 8.
     */
    public int dayOffset = 0;
    public boolean dataIntervalLocked;
    public int updateInterval = 0;
    public boolean today;
    public QualeBexAnalytics analytics;

    // Public methods
    public void fetchLatestData(boolean isLoadMore) {
        // Calls made before the views exist, or while a fetch is running, are silently dropped.
        if(this.swipeRefreshLayout == null || this.recyclerView == null || loading)
            return;

        this.loading = true;
        // The spinner starts before the checks below, so each early exit after this point has to
        // stop it again.
        this.swipeRefreshLayout.setRefreshing(true);

        // A full refresh always restarts from today and unlocks paging; load-more keeps the offset
        // advanced elsewhere.
        if(!isLoadMore) {
            this.dayOffset = 0;
            this.dataIntervalLocked = false;
        }

        // At offset 8 paging stops by locking the interval, until the next full refresh.
        if(dayOffset == 8) {
            this.dataIntervalLocked = true;
            this.loading = false;
            this.swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // The operators are stored with literal double quotes around them, as in ">=".
        String minFrom = "\">=\"";
        String minTo = "\"<=\"";

        // For today this stays empty; an offset of 2 gives "-2 days".
        String from = "";
        if(dayOffset >=  1)
            from += "-" + dayOffset + " days";

        // Two [operator, "day offset, time"] pairs bounding the selected day
        String timeRange = Arrays.toString(new String[] { minFrom, "\"" + from + ", 00:00:00\"" });
        // With offset 2 the combined query becomes [">=", "-2 days, 00:00:00"],["<=", "-2 days,
        // 23:59:59"]. For today, with from empty, the halves are [">=", ", 00:00:00"] and ["<=",
        // ", 23:59:59"].
        String timeRange2 = Arrays.toString(new String[] { minTo, "\"" + from + ", 23:59:59\"" });

        String query = Uri.decode(timeRange + "," + timeRange2);
        // With no controller, which is the case before onViewCreated builds it, the fetch is
        // abandoned. The flag and spinner are reset so a later call can proceed.
        if(this.controller == null || query == null || query.isEmpty()) {
            this.loading = false;
            if(this.swipeRefreshLayout != null)
                this.swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // Both requests call the same controller method with the same query; only the base URL
        // differs.
        MultipleCoreRequests.CtrlRequest request = new MultipleCoreRequests.CtrlRequest<>(this.controller, "getLatestHomeBlocks", APICtrl.BASE_URL, query);
        MultipleCoreRequests.CtrlRequest request2 = new MultipleCoreRequests.CtrlRequest<>(this.controller, "getLatestHomeBlocks", APICtrl.TODAY_BASE_URL, query);
        MultipleCoreRequests coreRequests = new MultipleCoreRequests(request, request2);
        // The completion listener receives the load-more flag and both requests, so it can handle
        // each response and tell a full refresh from a page append.
        coreRequests.start(new RefreshCompleteListener(isLoadMore, this, request, request2));
    }

    /**
     * Fragment instance
     *
     * @return Fragment instance
     */
    public static BlockHomeLatestFragment getInstance() {
        // The argument bundle is empty; the fragment takes no parameters.
        BlockHomeLatestFragment fragment = new BlockHomeLatestFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Update data interval
     *
     * @return Update time interval
     */
    public int getUpdateDataInterval() {
        return this.updateInterval;
    }

    /**
     * Go to first item
     *
     * @return Selection status
     */
    public boolean goToFirstItem() {
        if(this.recyclerView != null) {
            // Position 0 is the first row. The method returns false when the view has not been
            // created yet.
            this.recyclerView.scrollToPosition(DEFAULT_VALUE);
            return true;
        }
        return false;
    }

    /**
     * Checks if the list is currently at the top.
     *
     * @return Top status
     */
    public boolean isFirstItem() {
        // True only when row 0 is completely visible, and false before the layout manager exists.
        return this.recyclerView != null
                && layoutManager != null
                && layoutManager.findFirstCompletelyVisibleItemPosition() == DEFAULT_VALUE;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new analytics instance is created each time the fragment is created.
        this.analytics = QualeBexAnalytics.createInstance(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_block_latest, container, false);

        // Head
        ImageView image = view.findViewById(AppResources.id.headline_logo);
        // The header logo is loaded again each time the view is created.
        ImageLoader.load(APICtrl.getDomainLogo(), image);

        // Swipe refresh
        this.swipeRefreshLayout = view.findViewById(AppResources.id.fragment_block_swipe_refresh);
        this.recyclerView = view.findViewById(AppResources.id.fragment_block_recycler);

        // Retry
        this.retryView = view.findViewById(AppResources.id.fragment_block_retry);
        return view;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onShowToday(boolean today) {
        // Switching between today and latest empties todayItems and hands the mode to the adapter.
        // notifyDataSetChanged then rebinds every visible row.
        this.todayItems.clear();
        this.today = today;

        if(adapter != null) {
            adapter.updateData(today);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Setup
        this.today = true;

        // Controller
        this.controller = new HomeBlockCtrl(this);

        // Handle retry layout
        this.retryView.setVisibility(View.GONE);

        // List
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this.recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        this.layoutManager = new LinearLayoutManager(getContext());
        this.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(this.layoutManager);

        // Adapter
        this.adapter = new BlockHomeLatestAdapter(this);
        // This must stay before setAdapter, because attaching registers an observer and
        // RecyclerView throws if stable ids are changed after that. Stable ids also require the
        // adapter's getItemId to return a unique, unchanging id per item.
        this.adapter.setHasStableIds(true);
        this.recyclerView.setAdapter(this.adapter);

        // Callbacks
        this.recyclerView.addOnScrollListener(new ScrollListener(this));

        // Swipe refresh
        this.swipeRefreshLayout.setColorSchemeResources(AppResources.color.light_blue);
        // Pull-to-refresh gestures are handled by a FilterResultCallback that holds this fragment.
        this.swipeRefreshLayout.setOnRefreshListener(new FilterResultCallback(this, 25));
    }

    public void resetDataInterval() {
        // Puts the counter back to 0, after which updateDataInterval can raise it again.
        this.updateInterval = 0;
    }

    /**
     * Increments the update data interval, up to 2, unless it is locked.
     */
    public void updateDataInterval() {
        // The counter goes 0, 1, 2 and then stays at 2. While paging is locked at offset 8 it does
        // not grow, until a full refresh unlocks it.
        if(!dataIntervalLocked && updateInterval < 2)
            updateInterval++;
    }
}
