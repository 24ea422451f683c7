/*
 * Shows a filterable list of Address rows. setData loads the full list and shows all of it, while
 * filterData keeps only the addresses whose thoroughfare starts with the key, ignoring case, and
 * redraws. Each holder gets the click listener that is set when the holder is created, so holders
 * made before setOnAddressClickListener keep the earlier value.
 */
package it.qualebex.qualebex.dataAdapters;

import android.location.Address;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.dataHolder.BottomSheetMapHolder;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetMapAdapter extends RecyclerView.Adapter<BottomSheetMapHolder> {
    public final ArrayList<Address> allAddresses = new ArrayList<>();
    public final ArrayList<Address> shownAddresses = new ArrayList<>();
    /**
     * Rebuilt on each filterData call and then copied into shownAddresses.
     */
    public final ArrayList<Address> matchedAddresses = new ArrayList<>();
    public OnDialogClickListener clickListener;

    @Override
    public void onBindViewHolder(@NonNull BottomSheetMapHolder addressHolder, int position) {
        addressHolder.bind(this.shownAddresses.get(position));
    }

    @Override
    @NonNull
    public BottomSheetMapHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        return new BottomSheetMapHolder(viewGroup, this.clickListener);
    }

    public void filterData(String key) {
        this.shownAddresses.clear();
        this.matchedAddresses.clear();
        for (int i = 0; i < this.allAddresses.size(); i++) {
            // Addresses without a thoroughfare never match. An empty key matches every other
            // address, and lowercasing uses the default locale; "Via" matches "via Roma".
            if (this.allAddresses.get(i).getThoroughfare() != null && this.allAddresses.get(i).getThoroughfare().toLowerCase().startsWith(key.toLowerCase())) {
                this.matchedAddresses.add(this.allAddresses.get(i));
            }
        }
        this.shownAddresses.addAll(this.matchedAddresses);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.shownAddresses.size();
    }

    /**
     * Resets the filter and redraws the list.
     */
    public void setData(@NonNull List<Address> addresses) {
        this.allAddresses.clear();
        this.allAddresses.addAll(addresses);
        this.shownAddresses.clear();
        this.shownAddresses.addAll(addresses);
        notifyDataSetChanged();
    }

    public void setOnAddressClickListener(@NonNull OnDialogClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public interface OnDialogClickListener {
        void onItemClick(@NonNull Address address);
    }
}
