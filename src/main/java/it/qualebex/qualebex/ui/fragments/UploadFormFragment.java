/*
 * Base of the upload forms. Subclasses supply the rows, the adapter built from them, the upload
 * type, the visibility holder and rows, and the row text watchers. onCreateView reads the TITLE
 * and ID_KEY arguments and builds the toolbar, keyboard helper, search sheet, visibility panel and
 * recycler. Row taps come in through onItemSelected and are routed by content type to the position
 * dialog, the visibility panel, the search sheet or send. Values are written to and read from the
 * NewContent objects that getFormContents returns, so the adapter, applyVisibility, isFormComplete
 * and send only agree if it returns the same objects each time. send collects the values by field
 * name and hands them, with the media list, to uploadNewContent.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataAdapters.NewUploadFormAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.dialog.BottomSearchSheetDialog;
import it.qualebex.qualebex.ui.listener.BottomSearchSheetListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.KeyboardUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The form shared by the four upload screens: its rows, the position (map or GPS), the choice of
 * who sees the upload, a search sheet for picked values, and the send button, which is enabled
 * once every field marked "*" is filled.
 */
public abstract class UploadFormFragment extends UploadFragment implements BottomSearchSheetListener {

    /**
     * A row is required when its title ends with this, for example "Title*". Titles without it are
     * skipped by isFormComplete.
     */
    public static final String REQUIRED_MARKER = "*";

    public RecyclerView recyclerView;
    public NewUploadFormAdapter formAdapter;
    public View progressView;
    public View visibilityLayout;
    public BottomSearchSheetDialog searchSheet;
    public KeyboardUtil keyboardUtil;
    public CNToolbar toolbar;
    /**
     * Null until setCoordinates is called. A required POSITION row needs it, and send adds it as
     * "latitude" and "longitude".
     */
    public LatLng coordinates;
    /**
     * typeTitle comes from the "TITLE" argument and is sent as "type". typeName comes from
     * "ID_KEY" and is sent as "category". Either may be null and is then left out.
     */
    public String typeTitle;
    public String typeName;

    /**
     * The rows of this form, in display order.
     */
    public abstract List<NewContent> getFormContents();

    /**
     * Called once per onCreateView with the result of getFormContents.
     */
    public abstract NewUploadFormAdapter createFormAdapter(List<NewContent> contents);

    public abstract UploadType getFormUploadType();

    /**
     * Which of the two visibility rows is picked.
     */
    public abstract AtomicInteger getSelectedVisibility();

    /**
     * The two visibility rows were found; the subclass keeps them and sets them up with
     * initVisibilityRow.
     */
    public abstract void bindVisibilityRows(UserRowView first, UserRowView second);

    /**
     * One of the two visibility rows: index 0 is the public one, 1 the private one.
     */
    public void initVisibilityRow(UserRowView row, int index, View.OnClickListener clickListener) {
        // Any index other than 0 gets the private text. The radio is checked only when the held
        // value equals the index, so a held 1 checks only the second row.
        row.setTitle(getString(index == 0 ? AppResources.string.upload_edit_zone_1 : AppResources.string.upload_edit_zone_2));
        row.setRadioEnabled(true);
        row.setRadioChecked(getSelectedVisibility().get() == index);
        row.setOnSectionClickListener(clickListener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_new_upload, container, false);
        if (getArguments() != null) {
            typeTitle = getArguments().getString("TITLE");
            typeName = getArguments().getString("ID_KEY");
        }
        toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null && typeTitle != null) toolbar.setTitle(typeTitle, CNToolbar.GRAVITY_CENTER);
        // Left null when there is no activity; onShowKeyboard and onHideKeyboard check for that.
        if (getActivity() != null) keyboardUtil = new KeyboardUtil(getActivity());

        progressView = view.findViewById(AppResources.id.progress_container);
        // This fragment is passed as the listener, so picks made in the sheet come back through
        // onSearchResult.
        searchSheet = new BottomSearchSheetDialog(getActivity(), view.findViewById(AppResources.id.bottom_sheet_dialog_container),
                AppResources.string.find, view.findViewById(AppResources.id.container), this);

        visibilityLayout = view.findViewById(AppResources.id.new_content_visibility_container);
        // Called before the recycler and adapter exist, so a subclass must not use them while
        // binding the rows.
        bindVisibilityRows(view.findViewById(AppResources.id.new_content_visibility_first), view.findViewById(AppResources.id.new_content_visibility_second));
        // The confirm button hides the panel and writes the picked visibility into its row.
        view.findViewById(AppResources.id.new_content_visibility_confirm).setOnClickListener(v -> applyVisibility());

        recyclerView = view.findViewById(AppResources.id.new_content_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built last. checkIsFormError checks formAdapter for null and
        // checkEnableConfirmBtn checks recyclerView, so both are safe to call before this point.
        formAdapter = createFormAdapter(getFormContents());
        recyclerView.setAdapter(formAdapter);
        return view;
    }

    public RecyclerView getNewContentRecycler() {
        return recyclerView;
    }

    public BottomSearchSheetDialog getBottomSearchSheetDialog() {
        return searchSheet;
    }

    public void showProgress(boolean show) {
        if (progressView != null) progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setCoordinates(LatLng coordinates) {
        this.coordinates = coordinates;
    }

    public void onShowKeyboard() {
        if (keyboardUtil != null) keyboardUtil.showKeyboard();
    }

    public void onHideKeyboard() {
        if (keyboardUtil != null) keyboardUtil.hideKeyboard();
    }

    /**
     * The rows shown as errors by the server; every other row is cleared.
     */
    public void checkIsFormError(NewContentError error) {
        // Every row's error is overwritten, either with the server's message for its field name or
        // with "". A null error therefore clears all rows, and an error holding a message only for
        // "title" leaves every other row with "".
        for (NewContent content : getFormContents()) {
            String message = error != null ? error.getError(getFieldName(content)) : null;
            content.setError(message != null ? message : "");
        }
        if (formAdapter != null) formAdapter.notifyDataSetChanged();
    }

    /**
     * Every field marked "*" holds a value, and a required position has its coordinates.
     */
    public boolean isFormComplete() {
        // A row titled "Address*" whose value is "  " makes the form incomplete. So does a
        // required POSITION row that has a value while coordinates are still null. An empty row
        // list counts as complete.
        for (NewContent content : getFormContents()) {
            if (content.getTitle() == null || !content.getTitle().endsWith(REQUIRED_MARKER)) continue;
            if (content.getValue() == null || content.getValue().trim().isEmpty()) return false;
            if (content.getContentType() == NewContent.ContentType.POSITION && coordinates == null) return false;
        }
        return true;
    }

    public void checkEnableConfirmBtn() {
        if (recyclerView == null) return;
        // findViewWithTag only searches child views that currently exist, so an ACTION row that is
        // not bound changes nothing. The alpha is only a hint, since send checks completeness
        // again by itself.
        View action = recyclerView.findViewWithTag(NewContent.ContentType.ACTION);
        RecyclerView.ViewHolder holder = action != null ? recyclerView.findContainingViewHolder(action) : null;
        if (holder instanceof NewUploadFormAdapter.ContentActionHolder)
            ((NewUploadFormAdapter.ContentActionHolder) holder).actionButton.setAlpha(isFormComplete() ? 1f : 0.4f);
    }

    public void onItemSelected(NewContent.ContentType type) {
        // Both POSITION and GPS rows open the same map-or-GPS choice; any other type does nothing.
        switch (type) {
            case POSITION:
            case GPS:
                showPositionChoice();
                break;
            case POP_UP:
                visibilityLayout.setVisibility(View.VISIBLE);
                break;
            case DROP_MENU:
                searchSheet.showHide();
                break;
            case ACTION:
                send();
                break;
            default:
                break;
        }
    }

    /**
     * The position is picked on the map or taken from the GPS.
     */
    public void showPositionChoice() {
        // Without a context, no dialog is shown.
        if (getContext() == null) return;
        new AlertDialog.Builder(getContext())
                .setItems(new CharSequence[]{getString(AppResources.string.new_upload_position_map), getString(AppResources.string.new_upload_position_gps)},
                        (dialog, which) -> {
                            // Item 0 opens the map picker. Item 1 calls onGpsLocation only when
                            // permissionListener is set; otherwise picking it does nothing.
                            if (which == 0) onLocationPicker();
                            else if (permissionListener != null) onGpsLocation();
                        })
                .show();
    }

    /**
     * The picked visibility goes into its row.
     */
    public void applyVisibility() {
        visibilityLayout.setVisibility(View.GONE);
        // When the POP_UP row's holder is bound, its own setFormEdit takes the text. Otherwise the
        // text is written straight into every POP_UP content, so it still shows once the row is
        // bound.
        View row = recyclerView.findViewWithTag(NewContent.ContentType.POP_UP);
        RecyclerView.ViewHolder holder = row != null ? recyclerView.findContainingViewHolder(row) : null;
        String value = getString(getSelectedVisibility().get() == 0 ? AppResources.string.upload_edit_zone_1 : AppResources.string.upload_edit_zone_2);
        if (holder instanceof NewUploadFormAdapter.ContentSelectHolder) {
            ((NewUploadFormAdapter.ContentSelectHolder) holder).setFormEdit(value);
        } else {
            for (NewContent content : getFormContents())
                if (content.getContentType() == NewContent.ContentType.POP_UP) content.setValue(value);
        }
    }

    /**
     * A value picked in the search sheet goes into the row that opened it.
     */
    @Override
    public void onSearchResult(String result) {
        // A pick reaches a row only if the DROP_MENU row is bound right now. The send button's
        // state is rechecked either way.
        View row = recyclerView.findViewWithTag(NewContent.ContentType.DROP_MENU);
        RecyclerView.ViewHolder holder = row != null ? recyclerView.findContainingViewHolder(row) : null;
        if (holder instanceof NewUploadFormAdapter.ContentSelectHolder)
            ((NewUploadFormAdapter.ContentSelectHolder) holder).setFormEdit(result);
        checkEnableConfirmBtn();
    }

    /**
     * The name a row's value is sent and reported under, such as "title" or "web_site".
     */
    public static String getFieldName(NewContent content) {
        // Locale.ROOT keeps keys the same in every device language, so WEB_SITE always becomes
        // "web_site", even where lower-casing "I" would give a different letter.
        return content.getContentId().name().toLowerCase(Locale.ROOT);
    }

    public void send() {
        if (!isFormComplete()) {
            Toast.makeText(getContext(), AppResources.string.new_upload_form_incomplete, Toast.LENGTH_LONG).show();
            return;
        }
        // Rows with a null or empty value are left out. "type", "category", "visibility",
        // "latitude" and "longitude" are put after the rows, so they replace a row whose field
        // name is the same.
        HashMap<String, String> data = new HashMap<>();
        for (NewContent content : getFormContents()) {
            if (content.getValue() != null && !content.getValue().isEmpty())
                data.put(getFieldName(content), content.getValue());
        }
        if (typeTitle != null) data.put("type", typeTitle);
        if (typeName != null) data.put("category", typeName);
        // Sent as "0" or "1".
        data.put("visibility", String.valueOf(getSelectedVisibility().get()));
        if (coordinates != null) {
            // Written with String.valueOf, so a latitude of 45.5 is sent as "45.5".
            data.put("latitude", String.valueOf(coordinates.latitude));
            data.put("longitude", String.valueOf(coordinates.longitude));
        }
        Intent intent = new Intent();
        // The media list inherited from UploadFragment travels in the intent under "media", beside
        // the field map.
        intent.putParcelableArrayListExtra("media", newMediaList);
        uploadNewContent(data, intent, getFormUploadType());
    }

    /**
     * The watcher of an input row of this form.
     */
    public abstract TextWatcher getTextWatcher(NewContent content);
}
