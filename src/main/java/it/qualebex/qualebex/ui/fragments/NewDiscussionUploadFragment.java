/*
 * The discussion variant of UploadFormFragment, with the same form hooks plus a search for the
 * argument. onViewCreated creates a FeedCtrl and keeps the base class's searchSheet as
 * suggestionsAdapter. It adds a toolbar search bound to DiscussionSearchListener, then asks the
 * controller for the suggested discussions, whose reply goes to DiscussionsResponseListener. A
 * main-thread handler is kept for posted work and emptied in onDestroyView. Each field's text goes
 * to a ContentTextWatcher keyed by content id.
 */
package it.qualebex.qualebex.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.qualebex.listeners.ContentTextWatcher;
import app.qualebex.listeners.DiscussionSearchListener;
import app.qualebex.listeners.DiscussionsResponseListener;
import app.qualebex.listeners.RadioChoiceClickListener;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewUploadFormAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dialog.BottomSearchSheetDialog;
import it.qualebex.qualebex.ui.views.UserRowView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The form of a new discussion: title, text, its argument (picked among the suggested ones or
 * searched for), position, who sees it and pictures.
 */
public class NewDiscussionUploadFragment extends UploadFormFragment implements NewDiscussionAdapter.NewDiscussionFormListener {

    public ArrayList<NewContent> newContents;
    public UserRowView firstUserRow;
    public UserRowView secondUserRow;
    /**
     * Index of the picked visibility row, starting at 0.
     */
    public final AtomicInteger selectedUserRow = new AtomicInteger(0);

    public FeedCtrl controller;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The suggested arguments, shown again when the search is emptied.
     */
    public ArrayList<String> suggestions;
    public BottomSearchSheetDialog suggestionsAdapter;
    public boolean searchStarted;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        controller = new FeedCtrl(this);
        // The same object as the base class's searchSheet, not a copy.
        suggestionsAdapter = searchSheet;
        // With no toolbar there is no search, but the suggestions are still requested.
        if (toolbar != null)
            toolbar.enableSearch(AppResources.string.find).setOnSearchListener(new DiscussionSearchListener(this, toolbar));
        // The suggestions are fetched again each time the view is created.
        controller.getDiscussionSuggested(new DiscussionsResponseListener(this));
    }

    @Override
    public void onDestroyView() {
        // Drops every queued callback before the view goes, so none runs against removed views.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public List<NewContent> getFormContents() {
        // Built on the first call and kept, so later calls return the same list.
        if (newContents == null) newContents = NewContent.getDiscussionItemList(requireContext());
        return newContents;
    }

    @Override
    public NewUploadFormAdapter createFormAdapter(List<NewContent> contents) {
        NewDiscussionAdapter adapter = new NewDiscussionAdapter(contents, this);
        setNewDiscussionAdapter(adapter);
        return adapter;
    }

    @Override
    public UploadType getFormUploadType() {
        return UploadType.DISCUSSION;
    }

    @Override
    public AtomicInteger getSelectedVisibility() {
        return selectedUserRow;
    }

    @Override
    public void bindVisibilityRows(UserRowView first, UserRowView second) {
        firstUserRow = first;
        secondUserRow = second;
        // Each row gets its index, 0 or 1, and the same index goes to its click listener.
        initVisibilityRow(first, 0, new RadioChoiceClickListener(this, 0));
        initVisibilityRow(second, 1, new RadioChoiceClickListener(this, 1));
    }

    @Override
    public TextWatcher getTextWatcher(NewContent content) {
        // Keyed by content id, while the content form keys its watchers by content type.
        return new ContentTextWatcher(this, content.getContentId());
    }
}
