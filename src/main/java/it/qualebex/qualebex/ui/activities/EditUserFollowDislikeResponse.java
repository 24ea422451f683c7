/*
 * Receives the result of a dislike call for EditUserFollowActivity. The error string itself is
 * never shown: any failure produces the same long loading-error toast. On success the data is cast
 * to Dislike, and no view, field or activity state is touched.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.network.CoreController;

public final class EditUserFollowDislikeResponse implements CoreController.ParsedResponse {

    public final EditUserFollowActivity editUserFollowActivity;

    public EditUserFollowDislikeResponse(EditUserFollowActivity editUserFollowActivity) {

        this.editUserFollowActivity = editUserFollowActivity;
    }

    @Override
    public void onError( String error ) {

        Toast.makeText( editUserFollowActivity.getContext(), AppResources.string.error_loading,

                Toast.LENGTH_LONG ).show( );
    }

    @Override
    public void onSuccess( Object data ) {

        final Dislike dislike = (Dislike) data;
    }
}
