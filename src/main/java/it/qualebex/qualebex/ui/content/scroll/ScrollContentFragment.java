/*
 * onCreateView reads the rows from the arguments, shows them through a RecyclerContentAdapter in a
 * vertical LinearLayoutManager, and attaches an AdvScrollListener that holds this fragment.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.network.uielements.CoreFragment;

/**
 * The content list of a scrolling article whose comments cannot be read. Ads half scrolled out
 * snap into view when scrolling stops.
 */
public class ScrollContentFragment extends CoreFragment {

    public static final String ITEMS_ARG = "content.items";

    public ScrollPresenter.ScrollItems items;
    public RecyclerView recyclerView;
    public RecyclerContentAdapter adapter;

    /**
     * The rows travel in the arguments Bundle, so they survive fragment recreation.
     */
    public static ScrollContentFragment getInstance(ScrollPresenter.ScrollItems items) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(ITEMS_ARG, items);

        ScrollContentFragment fragment = new ScrollContentFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_scroll_content, container, false);

        // requireArguments throws if the fragment was built without getInstance.
        items = requireArguments().getParcelable(ITEMS_ARG);

        recyclerView = view.findViewById(AppResources.id.content_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

        adapter = new RecyclerContentAdapter((ContentActivity) requireActivity(), items, recyclerView);
        recyclerView.setAdapter(adapter);
        // Added after the adapter is set, and it receives this fragment.
        recyclerView.addOnScrollListener(new AdvScrollListener(this));

        return view;
    }
}
