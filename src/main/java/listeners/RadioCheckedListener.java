package listeners;

import android.widget.CompoundButton;

import it.qualebex.qualebex.ui.filtered.adapter.FiltersAdapter;
import it.qualebex.qualebex.ui.filtered.holder.FilterRadioHolder;

/**
 * Reports a radio row the user checked, or the selected row unchecked from its title. Rebinding a
 * row to the state the adapter already holds reports nothing.
 */
public final class RadioCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final FilterRadioHolder holder;
    public final FiltersAdapter.OnFilterClickListener listener;
    public final int kind;

    public RadioCheckedListener(FilterRadioHolder holder, FiltersAdapter.OnFilterClickListener listener, int kind) {
        this.holder = holder;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int position = holder.getAbsoluteAdapterPosition();
        if (position == -1 || !(holder.getBindingAdapter() instanceof FiltersAdapter)) return;
        int selected = ((FiltersAdapter) holder.getBindingAdapter()).selected;
        if (isChecked && position != selected) {
            listener.onFilterClick(position);
        } else if (!isChecked && position == selected) {
            listener.onFilterClick(-1);
        }
    }
}
