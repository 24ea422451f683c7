/*
 * Handles the reply of the city-apps request from the settings. On success it builds a
 * RecyclerView in code, with a LinearLayoutManager and a CityAppsAdapter over the returned list,
 * and shows it as the body of an AlertDialog; on error it shows the message in a toast. Both paths
 * first check that the fragment still has a context.
 */
package fragmentlisteners;

import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cityapps.CityAppsAdapter;
import it.qualebex.qualebex.core.models.CityApp;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.network.CoreController;

import java.util.List;

/**
 * The settings' city row: lists the network's city apps; a tap on one opens its store page.
 */
public final class CityAppsListener implements CoreController.ParsedResponse<List<CityApp>> {

    public final SettingsFragment fragment;

    public CityAppsListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<CityApp> apps) {
        Context context = fragment.getContext();
        // The reply may arrive after the fragment left its activity; without a context no dialog
        // is built.
        if (context == null) return;
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new CityAppsAdapter(context, apps));
        // The dialog has no title or buttons, only the list.
        new AlertDialog.Builder(context).setView(list).show();
    }

    @Override
    public void onError(String error) {
        // The error string from the request is shown as it is, for a short time.
        if (fragment.getContext() != null)
            Toast.makeText(fragment.getContext(), error, Toast.LENGTH_SHORT).show();
    }
}
