/*
 * Gathers three callbacks for a vertical video fragment, each reading and writing that fragment's
 * fields. A returned activity result can block a comment author in the comment sheet, a posted
 * comment updates the visible comment count, and a social video play starts tracking.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.listener.BlockItemCommentListener;
import it.qualebex.qualebex.ui.utils.videoplayer.VerticalVideoPlayer;

import tasks.VideoTrackingTask;

public final class VerticalVideoCallbacks implements VerticalVideoPlayer.SocialVideoListener, ActivityResultCallback<ActivityResult>, BlockItemCommentListener {

  public final VerticalVideoFragment fragment;

  public VerticalVideoCallbacks(VerticalVideoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onActivityResult(ActivityResult result) {
    int resultCode = result.getResultCode();
    // Cancelled results are ignored, and so are OK results that carry no data.
    if (resultCode == Activity.RESULT_OK) {
      Intent data = result.getData();
      if (data == null) return;
      if (fragment.commentSheet != null && fragment.commentSheet.getAdapter() != null) {
        // A missing flag counts as false, so the author id is still passed along, with no block
        // request.
        boolean blockUserRequest = data.getBooleanExtra("BLOCK_USER_REQUEST", false);
        String authorId = data.getStringExtra("comment-author-id");
        fragment.commentSheet.getAdapter().onBlockComment(authorId, blockUserRequest);
      }
    }
  }

  @Override
  public void onComment() {
    if (fragment.newsItem != null && fragment.newsItem.getDate() != null && fragment.infoText != null) {
      // The stored count plus one is shown, so 4 stored comments display as " 5 comments", with
      // the resource string lowercased and a leading space.
      int totalComments = fragment.newsItem.getCommentsCount() + 1;
      String comment = totalComments + " " + fragment.getString(R.string.comments).toLowerCase();
      if (totalComments != 0) fragment.infoText.setText(" ".concat(comment));
    }
  }

  @Override
  public void trackSocialVideoPlay(String socialVideoId) {
    String articleUri = fragment.newsItem.getArticleUri();
    String title = fragment.newsItem.getTitle();
    if (fragment.getContext() != null && fragment.player != null && articleUri != null && fragment.analytics != null && title != null && socialVideoId != null && fragment.player.isPlaying()) {
      // The handler and the task are kept on the fragment, and the task is run at once on the
      // calling thread rather than posted.
      fragment.delayHandler = new Handler(Looper.getMainLooper());
      fragment.delayedRunnable = new VideoTrackingTask(3, fragment, articleUri, title, socialVideoId);
      fragment.delayedRunnable.run();
    }
  }
}
