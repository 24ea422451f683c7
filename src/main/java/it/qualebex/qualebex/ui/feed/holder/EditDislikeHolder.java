package it.qualebex.qualebex.ui.feed.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

/**
 * One thing the user asked to see less of, with a switch that keeps it hidden or shows it again.
 */
public class EditDislikeHolder extends RecyclerView.ViewHolder {

    public final EditFollowSearchAdapter.OnFollowClickListener listener;
    public final QualeBexTextView titleView;
    public final SwitchCompat switchView;

    public EditDislikeHolder(ViewGroup parent, EditFollowSearchAdapter.OnFollowClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_edit_dislike, parent, false));
        this.listener = listener;
        titleView = itemView.findViewById(AppResources.id.dislike_title);
        switchView = itemView.findViewById(AppResources.id.dislike_switch);
    }

    /**
     * The listener must be non-null: a toggle calls it without a check.
     */
    public void bind(DislikeAdapter.DislikeRow row) {
        titleView.setText(row.getTitle());
        // The listener is set after the state, so binding reports nothing.
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(row.isEnabled());
        switchView.setOnCheckedChangeListener((button, checked) -> {
            // The row's own state changes first, so rebinding it later after recycling shows the
            // switch where the user left it.
            row.toggle(checked);
            // Switching off disables the dislike, so the content shows again.
            listener.onDisableDislike(row.getDislike(), !checked);
        });
    }
}
