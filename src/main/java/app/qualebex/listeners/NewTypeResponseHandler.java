/*
 * Receives the parsed reply of a network call for the type list. It pushes the list into the type
 * fragment's adapter, or shows a short server error toast.
 */
package app.qualebex.listeners;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.fragments.NewTypeUploadFragment;
import it.qualebex.network.CoreController;

import java.util.List;

public final class NewTypeResponseHandler implements CoreController.ParsedResponse {

    public final NewTypeUploadFragment fragment;

    public NewTypeResponseHandler(NewTypeUploadFragment newTypeUploadFragment) {
        this.fragment = newTypeUploadFragment;
    }

    @Override // it.qualebex.network.CoreController.ParsedResponse
    public final void onError(String message) {
        // The spinner is hidden even on error.
        this.fragment.progressView.setVisibility(View.GONE);
        Toast.makeText(this.fragment.getContext(), AppResources.string.server_error, Toast.LENGTH_SHORT).show();
    }

    @Override // it.qualebex.network.CoreController.ParsedResponse
    public final void onSuccess(Object response) {
        List list = (List) response;
        // The adapter and spinner are touched only while the fragment is added and not detached.
        // Otherwise the list is dropped and the spinner is left as it was.
        if (this.fragment.isAdded() && !this.fragment.isDetached()) {
            this.fragment.typesAdapter.setData(list);
            // Marks positions 0 to size-1 as changed; an empty list marks no positions.
            this.fragment.typesAdapter.notifyItemRangeChanged(0, list.size());
            this.fragment.progressView.setVisibility(View.GONE);
        }
    }
}
