/*
 * Shows one SubscriptionOption as a title with a radio button whose state comes only from
 * option.isChecked(). Every bind sets a SharedClickListener with this holder and the option on the
 * whole row, disabled options included. The adapter's OnEdiZoneClickListener is kept in a public
 * field.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.SharedClickListener;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.dataAdapters.EditZoneAdapter;

/**
 * One zone option with its check; disabled options are dimmed.
 */
public class EditZoneHolder extends RecyclerView.ViewHolder {

    public final EditZoneAdapter.OnEdiZoneClickListener listener;
    public final TextView titleView;
    public final RadioButton checkView;

    public EditZoneHolder(@NonNull ViewGroup parent, EditZoneAdapter.OnEdiZoneClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_edit_zone, parent, false));
        this.listener = listener;
        titleView = itemView.findViewById(AppResources.id.zone_title);
        checkView = itemView.findViewById(AppResources.id.zone_check);
    }

    public void bind(@NonNull SubscriptionOption option) {
        titleView.setText(option.getTitle());
        checkView.setChecked(option.isChecked());
        // Disabled options are drawn at half opacity; enabled ones are reset to full because rows
        // are recycled.
        itemView.setAlpha(option.isDisabled() ? 0.5f : 1f);
        itemView.setOnClickListener(new SharedClickListener(12, this, option));
        // The radio button takes no taps, so they reach the row, and the check changes only on the
        // next bind.
        checkView.setClickable(false);
    }
}
