/*
 * Passes a Reaction result or error straight to the delegate given to LikesViewCtrl.getReaction. A
 * null delegate would throw on the first callback.
 */
package it.qualebex.qualebex.ui.likedislike;

import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.network.CoreController;

public final class ReactionResponse implements CoreController.ParsedResponse<Reaction> {
    public final CoreController.ParsedResponse<Reaction> delegate;

    public final void onSuccess(Reaction response) {
        delegate.onSuccess(response);
    }

    public final void onError(String error) {
        delegate.onError(error);
    }

    public ReactionResponse(CoreController.ParsedResponse<Reaction> delegate) {
        this.delegate = delegate;
    }
}
