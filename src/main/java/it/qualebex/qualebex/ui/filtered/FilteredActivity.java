/*
 * Base screen that loads a filters group, shows a list fragment filtered by the chosen single
 * filter, types and query, and hosts a bottom player sheet. onCreate starts the filters request
 * and wires the back and filter buttons. FilteredClickListener opens FilterChoiceActivity through
 * filterLauncher, and handleFilterResult writes the returned choice into this activity and its
 * content fragment before reloading the first page. Subclasses supply the request, the fragment
 * and the title. The player container's visibility follows the sheet through VisibilityRunnable.
 */
package it.qualebex.qualebex.ui.filtered;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.FiltersCtrl;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.qualebex.dialog.BottomPlayerSheetDialog;
import it.qualebex.qualebex.ui.core.RecyclerFragment;
import it.qualebex.qualebex.ui.listener.BottomPlayerSheetListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.listeners.FilterResultCallback;

public abstract class FilteredActivity extends CoreActivity implements BottomPlayerSheetListener
{

    /**
     * RESULT_FIRST_USER is 1, so this is 0.
     */
    public static final int DEFAULT_CODE = RESULT_FIRST_USER - 1;

    public QualeBexAnalytics analytics;
    public QualeBexTextView titleView;
    protected CNToolbar toolbar;
    public FrameLayout.LayoutParams layoutParams;
    public View progressView;
    public FiltersGroup filtersGroup;
    public Filter selectedFilter;
    /**
     * The same list instance is handed to the content fragment, so in-place changes here are seen
     * there too.
     */
    public final ArrayList selectedTypes = new ArrayList();
    public String query = "";
    /**
     * Name of a single filter to pick by name the next time applySelectedFilter runs; set through
     * setSingleFilter.
     */
    public String pendingFilterName;
    public View searchResultView;
    public FilteredContentFragment contentFragment;
    /**
     * Registered during construction, since AndroidX requires result launchers to be registered
     * before the activity is started.
     */
    public final ActivityResultLauncher filterLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FilterResultCallback(this, 24));
    public View playerViewContainer;
    public BottomPlayerSheetDialog playerSheetDialog;

    /**
     * Runs only for RESULT_OK with data. Types are replaced only if the result holds them; the
     * search text stays and the first page is requested again.
     */
    public static void handleFilterResult(FilteredActivity activity, ActivityResult result)
    {
        if (result.getResultCode() == RESULT_OK)
        {
            Intent data = result.getData();
            if (data != null)
            {
                // A pending filter name, if it matches, wins over the returned filter.
                activity.applySelectedFilter(FilterChoiceActivity.getResult(data));
                ArrayList<Filter> typeResult = FilterChoiceActivity.getTypeResult(data);
                ArrayList selectedTypes = activity.selectedTypes;
                if (typeResult != null)
                {
                    selectedTypes.clear();
                    selectedTypes.addAll(typeResult);
                }
                if (activity.contentFragment != null)
                {
                    FilteredContentFragment fragment = activity.contentFragment;
                    fragment.selectedFilter = activity.selectedFilter;
                    // The fragment gets the activity's own list, not a copy, so later resets stay
                    // shared.
                    fragment.selectedTypes = selectedTypes;
                    fragment.requestFirstPage();
                }
            }
        }
    }

    /**
     * The name is compared ignoring case, and the first match wins and clears the pending name so
     * it applies once. Example: pending "jazz" and filters [Rock, Jazz] selects Jazz. If no name
     * is pending, or none matches, defaultFilter is used and an unmatched name stays pending.
     */
    public final void applySelectedFilter(Filter defaultFilter)
    {
        if (pendingFilterName != null && !pendingFilterName.isEmpty())
        {
            for (int i = 0; i < filtersGroup.getSingleChoiceFilters().size(); i++)
            {
                Filter filter = filtersGroup.getSingleChoiceFilters().get(i);
                if (filter != null && filter.getName() != null && filter.getName().equalsIgnoreCase(pendingFilterName))
                {
                    selectedFilter = filter;
                    pendingFilterName = null;
                    return;
                }
            }
        }

        selectedFilter = defaultFilter;
    }

    /**
     * Both filter lists must be non-empty, since get(0) throws on an empty list, and
     * contentFragment must already be set. The query is cleared only on the fragment, not on the
     * activity.
     */
    public void resetFiler()
    {
        applySelectedFilter(filtersGroup.getSingleChoiceFilters().get(0));
        ArrayList prevSelectedTypes = new ArrayList(Collections.singleton(filtersGroup.getMultiChoiceFilters().get(0)));
        selectedTypes.clear();
        selectedTypes.addAll(prevSelectedTypes);

        contentFragment.selectedFilter = selectedFilter;
        contentFragment.selectedTypes = selectedTypes;
        contentFragment.query = "";
    }

    public abstract MultipleCoreRequests.CtrlRequest<FiltersGroup> getFiltersRequest(FiltersCtrl ctrl);
    public abstract FilteredContentFragment getContentFragment();
    public abstract String getScreenTitle();

    public void setSingleFilter(String filterName) {
        pendingFilterName = filterName;
    }

    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_filtered);

        analytics = QualeBexAnalytics.getInstance(this);
        FiltersCtrl ctrl = new FiltersCtrl(this);

        progressView = findViewById(AppResources.id.progress);
        titleView = findViewById(AppResources.id.bottom_toolbar_title_center);

        findViewById(AppResources.id.bottom_toolbar_back_btn).setOnClickListener(new FilteredClickListener(this, 0));

        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        searchResultView = findViewById(AppResources.id.search_result);
        findViewById(AppResources.id.search_filtered_btn).setOnClickListener(new FilteredClickListener(this, 1));

        // The progress view stays visible and results stay hidden while the filters request runs.
        // Until filtersGroup is set, the filter button does nothing.
        progressView.setVisibility(View.VISIBLE);
        searchResultView.setVisibility(View.GONE);
        MultipleCoreRequests.CtrlRequest<FiltersGroup> ctrlRequest = getFiltersRequest(ctrl);
        new MultipleCoreRequests(ctrlRequest).start(new app.dispatch.FiltersRequestCallback(28, this, ctrlRequest));

        FrameLayout frameLayout = findViewById(AppResources.id.progress_container);
        playerViewContainer = findViewById(AppResources.id.player_view_container);
        playerSheetDialog = new BottomPlayerSheetDialog(playerViewContainer, frameLayout);
    }

    public void setTitle(String title)
    {
        titleView.setText(title);
    }

    public BottomPlayerSheetDialog getBottomPlayerSheetDialog() {
        return playerSheetDialog;
    }

    public void onResume()
    {
        super.onResume();
        // INVISIBLE keeps the container's layout space, unlike the GONE used when the player
        // stops.
        if(playerSheetDialog.onResume())
        {
            runOnUiThread(new VisibilityRunnable(this, 0));
        }
        else
        {
            playerViewContainer.setVisibility(View.INVISIBLE);
        }
    }

    public void onBackPressed()
    {
        // The sheet can consume back; super runs only when it returns true.
        if(!playerSheetDialog.onBackPressed())
        {
            return;
        }

        super.onBackPressed();
    }

    public void onPlaying(boolean playing)
    {
        runOnUiThread(new VisibilityRunnable(this, 2));
    }

    public void onPlayerStop()
    {
        runOnUiThread(new VisibilityRunnable(this, 1));
    }

    public void onStart()
    {
        super.onStart();
        analytics.trackScreen(this, "List - " + getScreenTitle());
    }

    /**
     * List fragment whose pages are loaded for the selected filters.
     */
    public static abstract class FilteredContentFragment extends RecyclerFragment
    {

        protected static final int PAGE_SIZE = 10;
        public ArrayList selectedTypes;
        public String query;
        public Filter selectedFilter;

        public int getContentOffset()
        {
            return 0;
        }

        /**
         * The argument is treated as an item position: after subtracting the offset, a load is
         * requested only on a page boundary. With offset 0, position 20 gives page 3 and position
         * 15 gives false. Negative values clamp to 0, which gives page 1. The result is also false
         * while selectedTypes is null.
         */
        public final boolean getPage(int page)
        {
            int firstItemIndex = getContentOffset();
            int itemIndex = page - firstItemIndex;
            if (itemIndex < 0)
            {
                itemIndex = 0;
            }

            if ((itemIndex % PAGE_SIZE == 0) && (selectedTypes != null))
            {
                return getPage(itemIndex / PAGE_SIZE + 1, selectedFilter, selectedTypes);
            }
            else
            {
                return false;
            }

        }

        public abstract boolean getPage(int page, Filter filter, List<Filter> types);
    }
}
