package switches;

import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;

/**
 * Switch of a dislike row (kind 2): a change by the user toggles the row, recolours its title as
 * bind does and tells the adapter's select listener.
 */
public final class SwitchChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final DislikeAdapter.DislikeHolder holder;
    public final int kind;

    public SwitchChangeListener(DislikeAdapter.DislikeHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Read at each change, not at creation, since the holder can be rebound to another
        // position.
        DislikeAdapter adapter = (DislikeAdapter) holder.getBindingAdapter();
        int position = holder.getBindingAdapterPosition();
        // A holder no longer bound, or an adapter with static rows, ignores the change.
        if (adapter == null || position == RecyclerView.NO_POSITION || adapter.staticRows) return;

        DislikeAdapter.DislikeRow row = adapter.rows.get(position);
        // bind sets the switch to the row's state; that call changes nothing here.
        if (row.isEnabled() == isChecked) return;
        row.toggle(isChecked);
        // Checked rows use the light text colour, unchecked ones black, matching bind.
        holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                isChecked ? AppResources.color.lightTextColor : AppResources.color.black_1000));
        // The listener is optional; it gets the row's dislike after the toggle.
        if (adapter.dislikeSelectListener != null) adapter.dislikeSelectListener.onSelect(row.getDislike());
    }
}
