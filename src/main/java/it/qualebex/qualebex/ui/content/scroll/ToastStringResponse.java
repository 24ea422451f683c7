/*
 * Shows the server's answer as a long toast: the success value as text, and the error message only
 * while the fragment has a context.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.widget.Toast;

import it.qualebex.network.CoreController;

public final class ToastStringResponse implements CoreController.ParsedResponse {
    public final ScrollContentAndCommentsFragment fragment;

    public ToastStringResponse(ScrollContentAndCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object obj) {
        // A non-String success value would throw a ClassCastException.
        Toast.makeText(this.fragment.getContext(), (String) obj, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onError(String str) {
        // Skips the toast when the fragment is detached and getContext returns null.
        if (this.fragment.getContext() != null)
            Toast.makeText(this.fragment.getContext(), str, Toast.LENGTH_LONG).show();
    }
}
