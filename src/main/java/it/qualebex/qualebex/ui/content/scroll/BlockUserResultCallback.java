/*
 * Handles the result of the screen launched to block a comment's author: on RESULT_OK with an
 * intent, it reads the block flag and author id, keeps the id on the fragment and passes both to
 * the fragment's comments listener.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class BlockUserResultCallback implements ScrollMarker, ActivityResultCallback {

    public final ScrollContentAndCommentsFragment scrollFragment;

    public BlockUserResultCallback(ScrollContentAndCommentsFragment scrollFragment) {
        this.scrollFragment = scrollFragment;
    }

    @Override
    public final void onActivityResult(Object p0) {
        Intent data;

        ActivityResult activityResult = (ActivityResult)p0;

        // Cancelled results and results with no intent are ignored; the data is read only after
        // the result code matches.
        if (activityResult.getResultCode() == Activity.RESULT_OK && (data = activityResult.getData()) != null) {
            // Defaults to false when the extra is missing, so the listener then receives false.
            boolean isBlocked = data.getBooleanExtra("BLOCK_USER_REQUEST", false);
            // Stored on the fragment before the listener call, so the fragment holds the latest
            // author even if the extra was absent (null).
            scrollFragment.commentAuthorId = data.getStringExtra("comment-author-id");
            scrollFragment.commentsListener.onBlockComment(scrollFragment.commentAuthorId, isBlocked);
        }
    }
}
