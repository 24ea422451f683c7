/*
 * Turns a list of NewContent into form rows: each row's view type is its ContentType ordinal,
 * which onCreateViewHolder maps back to a holder class, and onBindViewHolder tags the view and
 * hands the content to FormRowHolder subclasses. Holders write edits straight into their
 * NewContent (errors, picked values, the free price) or through the watcher the form supplies, and
 * they report taps to the FormListener. Subclasses only choose the two SharedClickListener kinds,
 * which wire the description row and, when the kind is not negative, the date row.
 */
package it.qualebex.qualebex.dataAdapters;

import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.SharedClickListener;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataModels.NewContent;

import java.util.List;

/**
 * The rows of an upload form (content, discussion, event, product), one per NewContent and drawn
 * by its ContentType. Each row's view is tagged with its ContentType, so the host can find it.
 * Typed text goes through the watchers the form gives; taps on pickers (position, date, visibility,
 * arguments, send) are reported as onItemSelected.
 */
public abstract class NewUploadFormAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference, not copied: holders edit the same NewContent objects the caller holds,
     * and the caller must notify this adapter after changing the list itself.
     */
    public final List<NewContent> contents;
    public final FormListener listener;
    /**
     * The SharedClickListener kinds of this form's description row and date row (-1 for forms without dates).
     */
    public final int descriptionKind;
    /**
     * Negative means the date row reports an ordinary onItemSelected(CALENDAR) tap; see
     * ContentCalendarHolder.bindClick.
     */
    public final int calendarKind;

    public NewUploadFormAdapter(List<NewContent> contents, FormListener listener, int descriptionKind, int calendarKind) {
        this.contents = contents;
        this.listener = listener;
        this.descriptionKind = descriptionKind;
        this.calendarKind = calendarKind;
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal doubles as view type, so rows of one ContentType share recycled holders; the
        // enum order must match what onCreateViewHolder reads back.
        return contents.get(position).getContentType().ordinal();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reverses getItemViewType: POSITION with GPS and POP_UP with DROP_MENU share a holder,
        // and any type not listed falls to a plain text field.
        switch (NewContent.ContentType.values()[viewType]) {
            case DESCRIPTION:
                return new ContentDescHolder(parent, this);
            case POSITION:
            case GPS:
                return new ContentMapHolder(parent, this);
            case CALENDAR:
                return new ContentCalendarHolder(parent, this);
            case POP_UP:
            case DROP_MENU:
                return new ContentSelectHolder(parent, this);
            case SWITCH:
                return new ContentSwitchHolder(parent, this);
            case MEDIA:
                return new ContentMediaHolder(parent, this);
            case ACTION:
                return new ContentActionHolder(parent, this);
            case DIV:
                return new ContentDivHolder(parent);
            default:
                return new ContentInputHolder(parent, this, AppResources.layout.item_new_content_input);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NewContent content = contents.get(position);
        // Set on every row, dividers included, before binding, so the host can find a row's view
        // by its ContentType even when the row has no FormRowHolder.
        holder.itemView.setTag(content.getContentType());

        if (holder instanceof FormRowHolder) {
            ((FormRowHolder) holder).bind(content);
        }
    }

    /**
     * What the form behind the rows does.
     */
    public interface FormListener {
        void onShowKeyboard();

        void onHideKeyboard();

        /**
         * A picker row (position, date, visibility, arguments) or the send row was tapped.
         */
        void onItemSelected(NewContent.ContentType type);

        /**
         * The watcher that stores what is typed in the row.
         */
        TextWatcher getTextWatcher(NewContent content);

        /**
         * The media row calls this once per holder, with false, and keeps the returned adapter for
         * the holder's lifetime.
         */
        NewContentMediaAdapter setNewContentMediaAdapter(boolean editMedia);

        void setCoordinates(LatLng coordinates);

        void checkEnableConfirmBtn();
    }

    /**
     * A row with a title and an error line under it.
     */
    public abstract static class FormRowHolder extends RecyclerView.ViewHolder {
        public final NewUploadFormAdapter adapter;
        public final TextView titleView;
        public final TextView errorView;
        /**
         * Null until the first bind; setInputError and resetInputError check for it, so they may
         * run earlier.
         */
        public NewContent content;

        public FormRowHolder(ViewGroup parent, NewUploadFormAdapter adapter, @LayoutRes int layout) {
            super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
            this.adapter = adapter;
            titleView = itemView.findViewById(AppResources.id.new_content_title);
            errorView = itemView.findViewById(AppResources.id.new_content_error);
        }

        public void bind(NewContent content) {
            this.content = content;
            if (titleView != null) {
                titleView.setText(content.getTitle());
            }
            // A non-empty error is shown again on every rebind; null or empty hides the line, and
            // resetInputError then stores "", so for example an error of null becomes "".
            if (content.getError() != null && !content.getError().isEmpty()) {
                setInputError(content.getError());
            } else {
                resetInputError();
            }
        }

        public void setInputError(String error) {
            // Written back so the error reappears when a recycled row is bound again.
            if (content != null) content.setError(error);
            if (errorView != null) {
                errorView.setText(error);
                errorView.setVisibility(View.VISIBLE);
            }
        }

        public void resetInputError() {
            if (content != null) content.setError("");
            if (errorView != null) errorView.setVisibility(View.GONE);
        }
    }

    /**
     * A text field; the form's watcher follows the typing.
     */
    public static class ContentInputHolder extends FormRowHolder {
        public final EditText input;
        public TextWatcher watcher;

        public ContentInputHolder(ViewGroup parent, NewUploadFormAdapter adapter, @LayoutRes int layout) {
            super(parent, adapter, layout);
            input = itemView.findViewById(AppResources.id.new_content_input);
        }

        @Override
        public void bind(NewContent content) {
            super.bind(content);
            // The old watcher must come off before setText: a recycled holder still carries the
            // previous row's watcher, which would otherwise store this row's text into the
            // previous NewContent.
            if (watcher != null) input.removeTextChangedListener(watcher);
            input.setHint(content.getDescription());
            input.setText(content.getValue());
            watcher = adapter.listener.getTextWatcher(content);
            // Attached after setText, so loading the stored value does not pass through the new
            // watcher.
            input.addTextChangedListener(watcher);
        }
    }

    /**
     * The long text; a tap anywhere on the row moves into it.
     */
    public static class ContentDescHolder extends ContentInputHolder {
        public final EditText descriptionInput;

        public ContentDescHolder(ViewGroup parent, NewUploadFormAdapter adapter) {
            super(parent, adapter, AppResources.layout.item_new_content_desc);
            descriptionInput = input;
            // A tap anywhere on the row goes to a SharedClickListener of the subclass's
            // description kind, with this holder and the form listener.
            itemView.setOnClickListener(new SharedClickListener(adapter.descriptionKind, this, adapter.listener));
        }
    }

    /**
     * A row showing a picked value, whose tap opens the picker.
     */
    public static class ContentSelectHolder extends FormRowHolder {
        public final TextView valueView;
        public final ImageView iconView;

        public ContentSelectHolder(ViewGroup parent, NewUploadFormAdapter adapter) {
            super(parent, adapter, AppResources.layout.item_new_content_select);
            valueView = itemView.findViewById(AppResources.id.new_content_value);
            iconView = itemView.findViewById(AppResources.id.new_content_icon);
        }

        @Override
        public void bind(NewContent content) {
            super.bind(content);
            // A null or empty value shows the description instead, for example value "" with
            // description "Choose" shows "Choose".
            boolean empty = content.getValue() == null || content.getValue().isEmpty();
            valueView.setText(empty ? content.getDescription() : content.getValue());
            iconView.setImageDrawable(content.getIcon());
            // With no icon the view is GONE and takes no space.
            iconView.setVisibility(content.getIcon() != null ? View.VISIBLE : View.GONE);
            bindClick(content);
        }

        public void bindClick(NewContent content) {
            // Set again on each bind so the lambda captures the current row's content; the
            // keyboard is hidden before the picker is reported.
            itemView.setOnClickListener(v -> {
                adapter.listener.onHideKeyboard();
                adapter.listener.onItemSelected(content.getContentType());
            });
        }

        /**
         * Shows the picked value and stores it.
         */
        public void setFormEdit(String value) {
            // The view is updated even before a bind; only storing the value needs content.
            valueView.setText(value);
            if (content != null) content.setValue(value);
        }
    }

    /**
     * The position: the label shown, the full address stored, and the coordinates handed to the
     * form.
     */
    public static class ContentMapHolder extends ContentSelectHolder {

        public ContentMapHolder(ViewGroup parent, NewUploadFormAdapter adapter) {
            super(parent, adapter);
        }

        public void setFormEdit(String label, String address, LatLng coordinates) {
            // Only the label is displayed here; the address is what gets stored, so a later bind
            // of this row shows the address, and the coordinates go to the form even with no
            // content bound.
            valueView.setText(label);
            if (content != null) content.setValue(address);
            adapter.listener.setCoordinates(coordinates);
        }
    }

    /**
     * The date range of an event, picked in a date dialog.
     */
    public static class ContentCalendarHolder extends ContentSelectHolder {

        public ContentCalendarHolder(ViewGroup parent, NewUploadFormAdapter adapter) {
            super(parent, adapter);
        }

        @Override
        public void bindClick(NewContent content) {
            // NewEventAdapter passes 5, so its date row uses SharedClickListener kind 5; forms
            // passing -1 get the plain tap from ContentSelectHolder.
            if (adapter.calendarKind < 0) {
                super.bindClick(content);
            } else {
                itemView.setOnClickListener(new SharedClickListener(adapter.calendarKind, this, adapter.listener));
            }
        }
    }

    /**
     * The price, or free when the switch is on.
     */
    public static class ContentSwitchHolder extends ContentInputHolder {
        public final CompoundButton freeSwitch;

        public ContentSwitchHolder(ViewGroup parent, NewUploadFormAdapter adapter) {
            super(parent, adapter, AppResources.layout.item_new_content_switch);
            freeSwitch = itemView.findViewById(AppResources.id.new_content_switch);
        }

        @Override
        public void bind(NewContent content) {
            // super.bind has already attached the form's watcher and loaded the value, so the
            // switch state below is derived from that value.
            super.bind(content);
            // Cleared first so neither the setChecked below nor an old listener on a recycled
            // holder fires and overwrites the text.
            freeSwitch.setOnCheckedChangeListener(null);
            // Only the exact string "0" counts as free: "0" checks the switch and disables the
            // field, while "00" or "12" leave it unchecked and editable.
            freeSwitch.setChecked("0".equals(content.getValue()));
            input.setEnabled(!freeSwitch.isChecked());
            freeSwitch.setOnCheckedChangeListener((button, free) -> {
                input.setEnabled(!free);
                // Written through the field, so the form's watcher stores "0" when free and ""
                // otherwise; the previous price is not restored.
                input.setText(free ? "0" : "");
            });
        }
    }

    /**
     * The media picked for the upload, with the button that switches removing on and off.
     */
    public static class ContentMediaHolder extends FormRowHolder {
        public final RecyclerView mediaRecycler;
        public final TextView editButton;
        public NewContentMediaAdapter mediaAdapter;

        public ContentMediaHolder(ViewGroup parent, NewUploadFormAdapter adapter) {
            super(parent, adapter, AppResources.layout.item_new_content_media);
            mediaRecycler = itemView.findViewById(AppResources.id.new_content_media_recycler);
            mediaRecycler.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
            editButton = itemView.findViewById(AppResources.id.new_content_media_edit);
            editButton.setOnClickListener(v -> {
                // A tap before the first bind does nothing, since the media adapter is created in
                // bind.
                if (mediaAdapter != null) mediaAdapter.setEditing(!mediaAdapter.editing);
            });
        }

        @Override
        public void bind(NewContent content) {
            super.bind(content);
            // Requested once per holder; a recycled holder keeps its adapter and the list behind
            // it.
            if (mediaAdapter == null) {
                mediaAdapter = adapter.listener.setNewContentMediaAdapter(false);
                mediaRecycler.setAdapter(mediaAdapter);
            }
            onShowEditBtn(mediaAdapter.items.getSize() == 0);
        }

        /**
         * Called when removing is switched: the button tells what a tap does next; with nothing
         * left to remove, removing ends.
         */
        public void onEditBtnAction(boolean mediaEmpty) {
            // Emptied while removing: removing is switched off and the method returns without
            // touching the button, while setEditing in turn reports onEditContent to the upload
            // listener.
            if (mediaEmpty && mediaAdapter != null && mediaAdapter.editing) {
                mediaAdapter.setEditing(false);
                return;
            }
            boolean editing = mediaAdapter != null && mediaAdapter.editing;
            // The label names the next action: all_done while removing, all_edit otherwise.
            editButton.setText(editing ? AppResources.string.all_done : AppResources.string.all_edit);
            onShowEditBtn(mediaEmpty);
        }

        /**
         * The button is shown only while there is media.
         */
        public void onShowEditBtn(boolean mediaEmpty) {
            editButton.setVisibility(mediaEmpty ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The send button.
     */
    public static class ContentActionHolder extends FormRowHolder {
        public final TextView actionButton;

        public ContentActionHolder(ViewGroup parent, NewUploadFormAdapter adapter) {
            super(parent, adapter, AppResources.layout.item_new_content_action);
            actionButton = itemView.findViewById(AppResources.id.new_content_action_btn);
        }

        @Override
        public void bind(NewContent content) {
            // Skips super.bind, so the send row gets no title or error handling; its title becomes
            // the button label instead.
            this.content = content;
            actionButton.setText(content.getTitle());
            actionButton.setOnClickListener(v -> {
                adapter.listener.onHideKeyboard();
                // Reports ACTION whatever type the bound content has.
                adapter.listener.onItemSelected(NewContent.ContentType.ACTION);
            });
        }
    }

    /**
     * A divider between the fields and the media.
     */
    public static class ContentDivHolder extends RecyclerView.ViewHolder {
        public ContentDivHolder(ViewGroup parent) {
            // Has no title, error or bind; the adapter only tags its view.
            super(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_new_content_div, parent, false));
        }
    }
}
