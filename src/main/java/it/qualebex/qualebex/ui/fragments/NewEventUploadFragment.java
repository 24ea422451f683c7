/*
 * Supplies the event variant of the upload form that UploadFormFragment drives. The base form gets
 * its rows from getFormContents, its adapter from createFormAdapter and a TextWatcher for each
 * field from getTextWatcher. It also hands over the two visibility rows, and this class links each
 * one to a radio listener tagged 0 or 1, with selectedVisibility as the shared selection. Tapping
 * the dates row opens a range date picker whose confirmed choice goes to a DatePickerListener;
 * every other row is left to the base class.
 */
package it.qualebex.qualebex.ui.fragments;

import android.annotation.SuppressLint;
import android.text.TextWatcher;

import androidx.core.util.Pair;

import com.google.android.material.datepicker.MaterialDatePicker;

import app.qualebex.listeners.DatePickerListener;
import app.qualebex.listeners.EventFieldTextWatcher;
import app.qualebex.listeners.EventTypeRadioListener;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataAdapters.NewUploadFormAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.DateRangePicker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The form of a new event: title, description, dates, position, who sees it, price, website and
 * pictures.
 */
public class NewEventUploadFragment extends UploadFormFragment implements NewEventAdapter.NewEventFormListener {

    /**
     * Built on first request and then reused, so later calls to getFormContents return the same
     * list with whatever the form has stored in its items.
     */
    public ArrayList<NewContent> contentList;
    public UserRowView publicRowView;
    public UserRowView privateRowView;
    /**
     * Visibility choice shared with the base form through getSelectedVisibility; it starts at 0,
     * the index given to the first row in bindVisibilityRows. Being final, the same instance is
     * handed out every time.
     */
    public final AtomicInteger selectedVisibility = new AtomicInteger(0);

    @Override
    public List<NewContent> getFormContents() {
        // Only a null field triggers the build; requireContext throws if the fragment is not
        // attached at that moment.
        if (contentList == null) contentList = NewContent.getEventsItemList(requireContext());
        return contentList;
    }

    @Override
    public NewUploadFormAdapter createFormAdapter(List<NewContent> contents) {
        NewEventAdapter adapter = new NewEventAdapter(contents, this);
        // The adapter is registered with the base class before it is returned, so the fragment
        // already knows it when the caller attaches it.
        setNewEventAdapter(adapter);
        return adapter;
    }

    @Override
    public UploadType getFormUploadType() {
        return UploadType.EVENT;
    }

    @Override
    public AtomicInteger getSelectedVisibility() {
        return selectedVisibility;
    }

    @Override
    public void bindVisibilityRows(UserRowView first, UserRowView second) {
        // The rows are kept in public fields so listeners holding this fragment can reach them
        // later.
        publicRowView = first;
        privateRowView = second;
        // Row 0 and row 1 each get a listener built with the same index, so a tap tells this
        // fragment which of the two was picked.
        initVisibilityRow(first, 0, new EventTypeRadioListener(this, 0));
        initVisibilityRow(second, 1, new EventTypeRadioListener(this, 1));
    }

    /**
     * The dates row opens a range picker, where a single day is a range too; the other rows are
     * handled by the form.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onItemSelected(NewContent.ContentType type) {
        // Any type other than CALENDAR, such as a text row, falls through to the form's default
        // handling and the method stops there.
        if (type != NewContent.ContentType.CALENDAR) {
            super.onItemSelected(type);
            return;
        }
        // customDatePicker is a restricted Material API, which is why the method carries the
        // RestrictedApi suppression; DateRangePicker supplies the range selection that gives the
        // Pair of start and end values.
        MaterialDatePicker<Pair<Long, Long>> picker = MaterialDatePicker.Builder.customDatePicker(new DateRangePicker())
                .setTitleText(AppResources.string.new_event_upload_date_title)
                .build();
        // Only a confirmed choice reaches the listener; cancelling the picker leaves the form
        // unchanged.
        picker.addOnPositiveButtonClickListener(new DatePickerListener(this));
        // Shown through the child fragment manager under the tag "event_dates", so it belongs to
        // this fragment rather than to the activity.
        picker.show(getChildFragmentManager(), "event_dates");
    }

    @Override
    public TextWatcher getTextWatcher(NewContent content) {
        // A new watcher for each field, keyed by the field's content id, so one watcher class can
        // tell which event field changed.
        return new EventFieldTextWatcher(this, content.getContentId());
    }
}
