/*
 * A RecyclerView row holder for a single-choice filter, made of a radio button and a title. The
 * listeners are attached once, in the constructor, and are not reattached per bind. Checked-state
 * changes are forwarded through a RadioCheckedListener built from this holder and the adapter's
 * filter click listener. Clicks on the title go to a separate ActivityClickListener. bind only
 * refreshes the text and the checked state.
 */
package it.qualebex.qualebex.ui.filtered.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import listeners.RadioCheckedListener;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.activities.ActivityClickListener;
import it.qualebex.qualebex.ui.filtered.adapter.FiltersAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

/**
 * Radio View Holder
 */
public class FilterRadioHolder extends RecyclerView.ViewHolder {

    // Properties
    public static final int DEFAULT_INDEX = 0;
    public final AppCompatRadioButton radioButton;
    public final QualeBexTextView titleView;

    // Constructor
    public FilterRadioHolder(@NonNull ViewGroup parent, @NonNull FiltersAdapter.OnFilterClickListener filterClickListener) {
        super(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_filter_radio, parent, false));

        // RadioButton
        this.radioButton = itemView.findViewById(AppResources.id.search_filter_radio);
        // setChecked notifies this listener whenever the state actually changes. The setChecked
        // call in bind can therefore invoke it too, for example when a recycled row goes from
        // checked to unchecked.
        this.radioButton.setOnCheckedChangeListener(new RadioCheckedListener(this, filterClickListener, DEFAULT_INDEX + 3));

        // Views
        this.titleView = itemView.findViewById(AppResources.id.search_filter_radio_text);
        // Title taps are routed through their own listener, so tapping the text does not pass
        // through the radio button's checked-change path.
        this.titleView.setOnClickListener(new ActivityClickListener(this, DEFAULT_INDEX + 21));
    }

    // Public methods
    public void bind(@NonNull Filter filter, boolean selected) {

        // Bind values
        this.titleView.setText(filter.getTitle());

        // Selection state
        this.radioButton.setChecked(selected);
    }
}
