/*
 * Shows the first upload step: a list of content types fetched from the server for one section.
 * The section comes from the TYPE_KEY argument as an UploadType name, defaulting to CONTENT.
 * onAttach keeps the host as the listener for picks. onCreateView builds the list with an
 * UploadPresenter, shows the progress view and starts the request, whose NewTypeResponseHandler
 * receives this fragment.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.qualebex.listeners.NewTypeResponseHandler;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataControllers.ContentController;
import it.qualebex.qualebex.ui.listener.NewTypeUploadEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.uielements.CoreFragment;

import java.util.Locale;

import upload.UploadPresenter;

/**
 * First step of an upload: the type of content, among those the server lists for the section
 * given as TYPE_KEY.
 */
public class NewTypeUploadFragment extends CoreFragment {

    public View progressView;
    public UploadPresenter typesAdapter;
    /**
     * Null when the host context does not implement NewTypeUploadEventListener; in that case the
     * presenter is built with null.
     */
    public NewTypeUploadEventListener uploadListener;
    /**
     * Default section, replaced only when the arguments carry a TYPE_KEY string.
     */
    public UploadFragment.UploadType uploadType = UploadFragment.UploadType.CONTENT;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        uploadListener = context instanceof NewTypeUploadEventListener ? (NewTypeUploadEventListener) context : null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_new_type_upload, container, false);
        // The string must be the name of an UploadType constant, because valueOf throws
        // IllegalArgumentException for any other text.
        if (getArguments() != null && getArguments().getString("TYPE_KEY") != null)
            uploadType = UploadFragment.UploadType.valueOf(getArguments().getString("TYPE_KEY"));

        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        // build may return null, so the back arrow is added only when a toolbar was found.
        if (toolbar != null) toolbar.showBack();

        progressView = view.findViewById(AppResources.id.progress_container);
        RecyclerView recyclerView = view.findViewById(AppResources.id.new_type_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Uses the listener set in onAttach, which runs before onCreateView, so the presenter gets
        // the host or null.
        typesAdapter = new UploadPresenter(uploadListener);
        recyclerView.setAdapter(typesAdapter);

        // Made visible before the request starts; this method never hides it again.
        progressView.setVisibility(View.VISIBLE);
        // The section is sent lower-cased with Locale.ROOT, so CONTENT becomes "content" on every
        // device locale. The handler gets this fragment, whose public progressView and
        // typesAdapter fields it can reach.
        new ContentController(this).getContentTypes(uploadType.name().toLowerCase(Locale.ROOT), new NewTypeResponseHandler(this));
        return view;
    }
}
