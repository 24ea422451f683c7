/*
 * Adapter that turns a list of CityApp into rows, creating an AppViewHolder for each and binding
 * it by position. The list is kept by reference, not copied, so later changes to it reach the rows
 * only after a notify call.
 */
package cityapps;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.CityApp;

import java.util.List;

/**
 * The other city apps of the network (CitiesCtrl.getAll), one row each.
 */
public final class CityAppsAdapter extends RecyclerView.Adapter<AppViewHolder> {

    public final Context context;
    public final List<CityApp> apps;

    public CityAppsAdapter(Context context, List<CityApp> apps) {
        this.context = context;
        this.apps = apps;
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder gets this adapter; viewType is ignored since every row has the same layout.
        return new AppViewHolder(this, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        holder.bind(apps.get(position));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
