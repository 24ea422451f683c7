/*
 * Lets the user choose one single-choice filter and a set of multi-choice type filters, then
 * closes with a result for the launching screen. A caller starts it through start(), which packs
 * the filters group, the current single filter and the current types into the intent. onCreate
 * reads them back and builds a two-column grid for the single filters and a flexbox list for the
 * types. Each list calls back into this activity on taps, and the selection lives in selectedIndex
 * and selectedTypes. The title bar cancels, the clear button resets the types to allFilter, and
 * the confirm button gets the single filters list.
 */
package it.qualebex.qualebex.ui.filtered;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.qualebex.ui.filtered.adapter.FiltersAdapter;
import it.qualebex.qualebex.ui.filtered.adapter.FiltersTypeAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import actions.FilterConfirmListener;

import runnables.DeferredRecyclerRunnable;

public class FilterChoiceActivity extends CoreActivity implements FiltersAdapter.OnFilterClickListener, FiltersTypeAdapter.OnFilterTypeClickListener
{
    /**
     * Equals RESULT_CANCELED (0), so the caller's result handler ignores the result because it
     * acts only on RESULT_OK.
     */
    public static final int CANCEL_RESULT_CODE = RESULT_CANCELED;
    public FiltersAdapter adapter;
    public RecyclerView recyclerView;
    public FiltersTypeAdapter typeAdapter;
    /**
     * Position of the chosen filter in the single-choice list; it is -1 when the incoming filter
     * is null or not in that list.
     */
    public int selectedIndex;
    /**
     * Catch-all type entry titled "Tutti i generi"; it cannot share the selection with other
     * types, see onFilterTypeClick.
     */
    public Filter allFilter;
    public static Filter getResult(Intent data)
    {
        return data.getParcelableExtra("selection");
    }

    public static ArrayList<Filter> getTypeResult(Intent data)
    {
        return data.getParcelableArrayListExtra("selection_type");
    }

    public ArrayList selectedTypes;
    /**
     * The single filter is stored under "selected_index" and the types under "items", the keys
     * onCreate reads. Launching through filterLauncher sends the result to that launcher's
     * callback.
     */
    public static void start(FiltersGroup filters, final Filter selectedFilter, ArrayList<Filter> selectedTypes, CoreActivity activity, ActivityResultLauncher<Intent> filterLauncher)
    {
        Intent settings = new Intent(activity, FilterChoiceActivity.class);
        settings.putExtra("filters", filters);
        settings.putExtra("selected_index", selectedFilter);
        settings.putParcelableArrayListExtra("items", selectedTypes);
        filterLauncher.launch(settings);
    }

    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_filter);
        FiltersGroup filters = getIntent().getParcelableExtra("filters");
        selectedTypes = getIntent().getParcelableArrayListExtra("items");
        final ArrayList<Filter> singles = filters.getSingleChoiceFilters();
        ArrayList<Filter> types = filters.getMultiChoiceFilters();
        final Filter selectedFilter = getIntent().getParcelableExtra("selected_index");
        // indexOf compares with Filter's equals, so a matching but distinct instance is still
        // found.
        selectedIndex = singles.indexOf(selectedFilter);

        try
        {
            allFilter = new Filter(new JSONObject().put("description", "").put("image", null).put("name", null).put("title", "Tutti i generi"));
        }
        catch (JSONException e)
        {

        }

        // For the "theater" key (any case) the search title and the single-filter grid are hidden,
        // and only types can be picked. getSingleChoiceKey must not be null here.
        boolean isTheather = filters.getSingleChoiceKey().equalsIgnoreCase("theater");
        QualeBexTextView searchTitle = findViewById(AppResources.id.search_filter_desc);
        searchTitle.setVisibility(isTheather ? View.GONE : View.VISIBLE);
        adapter = new FiltersAdapter(singles, selectedIndex, this);
        recyclerView = findViewById(AppResources.id.filter_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(isTheather ? View.GONE : View.VISIBLE);


        typeAdapter = new FiltersTypeAdapter(types, selectedTypes, this);
        RecyclerView recyclerViewCat = findViewById(AppResources.id.filter_type_recycler);
        recyclerViewCat.setLayoutManager(new FlexboxLayoutManager(getContext()));
        recyclerViewCat.setAdapter(typeAdapter);

        // Title-bar action 0 cancels and finishes; clear-button action 1 resets the types.
        findViewById(AppResources.id.filter_confirm_btn).setOnClickListener(new FilterConfirmListener(1, this, singles));
        findViewById(AppResources.id.filter_title_bar).setOnClickListener(new FilterChoiceButtonListener(this, 0));
        findViewById(AppResources.id.search_filter_type_clear_btn).setOnClickListener(new FilterChoiceButtonListener(this, 1));
    }



    @SuppressLint("NotifyDataSetChanged")
    public void onFilterClick(int position)
    {
        // Keeps the activity's index in step with the adapter's highlighted row.
        selectedIndex = position;
        adapter.setSelected(position);
        recyclerView.post(new DeferredRecyclerRunnable(this, 19));
    }

    @Override
    public void onFilterTypeClick(Filter filter)
    {
        // Toggles the tapped type. With [All], tapping Drama gives [Drama]; tapping Drama again
        // gives [], which is allowed. Tapping All from [Drama, Comedy] gives [All].
        if (selectedTypes.contains(filter)) {
            selectedTypes.remove(filter);
        }else {
            if(filter.equals(allFilter)){
                // A new list is built here, so the adapter must get the new reference through
                // setSelected below.
                selectedTypes = new ArrayList() ;
                selectedTypes.add(allFilter);
            }else {
                selectedTypes.remove(allFilter);
                selectedTypes.add(filter);
            }



        }
        typeAdapter.setSelected(selectedTypes);
        // Posting defers the full rebind until after the current click is handled.
        recyclerView.post(new NotifyAdapterRunnable(typeAdapter, 0));
    }
}
