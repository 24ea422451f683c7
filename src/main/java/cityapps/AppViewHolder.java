/*
 * Inflates one row of the city-apps list, keeps its name label and binds a CityApp into it. The
 * row's click handler is a MultiClickListener built with this holder and kind 8, so the listener
 * gets the holder and, through its public adapter field, the adapter that made it.
 */
package cityapps;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.qualebex.listeners.MultiClickListener;
import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.CityApp;

/**
 * Row of a city app; a tap opens its store page (MultiClickListener kind 8).
 */
public final class AppViewHolder extends RecyclerView.ViewHolder {

    public final CityAppsAdapter adapter;
    public final TextView nameView;

    public AppViewHolder(@NonNull CityAppsAdapter adapter, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        super(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_city_app, parent, false));
        this.adapter = adapter;
        nameView = itemView.findViewById(AppResources.id.city_app_name);
        itemView.setOnClickListener(new MultiClickListener(this, 8));
    }

    public void bind(CityApp app) {
        // The label shows the app's id field; bind reads no other field of the CityApp.
        nameView.setText(app.id);
    }
}
