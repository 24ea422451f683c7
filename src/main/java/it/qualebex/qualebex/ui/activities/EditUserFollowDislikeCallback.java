/*
 * Handles the reply to a dislike request made from EditUserFollowActivity. A failure shows a long
 * toast with the generic loading-error string and ignores the error text. A success only casts the
 * payload to Dislike and leaves the screen unchanged.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.network.CoreController;

public final class EditUserFollowDislikeCallback implements CoreController.ParsedResponse {

    public final EditUserFollowActivity editUserFollowActivity;

    public EditUserFollowDislikeCallback(EditUserFollowActivity editUserFollowActivity) {

        this.editUserFollowActivity = editUserFollowActivity;
    }

    @Override
    public void onError( String error ) {

        Toast.makeText( editUserFollowActivity.getContext(),
                AppResources.string.error_loading, Toast.LENGTH_LONG ).show( );
    }

    @Override
    public void onSuccess( Object data ) {

        final Dislike dislike = (Dislike) data;
    }
}
