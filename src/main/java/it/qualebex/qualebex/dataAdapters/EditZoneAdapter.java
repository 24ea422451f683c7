/*
 * Shows SubscriptionOption rows in a RecyclerView, each bound by an EditZoneHolder that receives
 * the shared OnEdiZoneClickListener for taps. setData replaces the whole list and redraws it,
 * while updateData only changes the checked flags, so the caller must notify afterwards for the
 * rows to show them.
 */
package it.qualebex.qualebex.dataAdapters;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.dataHolder.EditZoneHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The zone options the user can pick one of.
 */
public class EditZoneAdapter extends RecyclerView.Adapter<EditZoneHolder> {

    public final OnEdiZoneClickListener listener;
    public final ArrayList<SubscriptionOption> options = new ArrayList<>();

    public EditZoneAdapter(OnEdiZoneClickListener listener) {
        this.listener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(@NonNull List<SubscriptionOption> options) {
        this.options.clear();
        // Copies the references into the adapter's own list, so later changes to the caller's list
        // do not show here.
        this.options.addAll(options);
        notifyDataSetChanged();
    }

    /**
     * Checks the chosen option and unchecks the others; callers refresh the list.
     */
    public void updateData(@NonNull SubscriptionOption chosen) {
        for (SubscriptionOption option : options) {
            // An option is checked when it is the chosen object or has the same non-null name: a
            // chosen option with a null name checks only itself, and two options sharing its name
            // are both checked.
            option.setChecked(option == chosen || (option.getName() != null && option.getName().equals(chosen.getName())));
        }
    }

    @NonNull
    @Override
    public EditZoneHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EditZoneHolder(parent, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull EditZoneHolder holder, int position) {
        holder.bind(options.get(position));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public interface OnEdiZoneClickListener {
        void onRowClick(SubscriptionOption option);
    }
}
