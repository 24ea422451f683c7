/*
 * Turns broadcast intents about likes and feed items into calls on four optional listeners,
 * skipping any that is null. An intent with LIKE_EXTRA only produces a favourite added or removed
 * message. Otherwise, an intent with FOLLOW_CONTENT_ID is routed by marker extras to the
 * delete/block, content, receiver and footer listeners, and several may fire for one intent.
 * Intents with neither extra are ignored. The class also carries two static slide animations for
 * views.
 */
package it.qualebex.qualebex.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import it.qualebex.qualebex.AppResources;

public class LikeBroadcastReceiver extends BroadcastReceiver {

	public final Activity activity;
	public final OnLikeChanged likeChangedListener;
	public final OnFeedContentEvent feedContentEvent;
	public final OnFeedReceiverEvent feedReceiverEvent;
	public final OnFeedFooterEvent feedFooterEvent;

	public LikeBroadcastReceiver(Activity activity, OnLikeChanged likeChangedListener, OnFeedContentEvent feedContentEvent, OnFeedReceiverEvent feedReceiverEvent, OnFeedFooterEvent feedFooterEvent) {
		this.activity = activity;
		this.feedContentEvent = feedContentEvent;
		this.feedReceiverEvent = feedReceiverEvent;
		this.likeChangedListener = likeChangedListener;
		this.feedFooterEvent = feedFooterEvent;
	}

	public interface OnLikeChanged {
		void onLikeChanged(Activity activity, String message);
		void onFeedItemRemove(String contentId);
		void onFeedBlockUser(String username);
	}

	public interface OnFeedFooterEvent {
		void onLike(String contentId, boolean toReaction, int newReaction);
		void onComment(int comments);
	}

	public interface OnFeedReceiverEvent {
		void onLike(String contentId, boolean toReaction, int newReaction);
	}

	public interface OnFeedContentEvent {
		void onLike(String contentId, boolean toReaction, int newReaction);
		void onComment(String contentId, int comments);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	    // LIKE_EXTRA takes priority. When it is present, all follow and feed extras are ignored.
	    if (intent.hasExtra("LIKE_EXTRA")) {
			// If the extra holds a non-boolean value, the default true is used and reported as
			// "added".
			boolean isLike = intent.getBooleanExtra("LIKE_EXTRA", true);

			if (likeChangedListener != null) {
				likeChangedListener.onLikeChanged(activity,
						context.getString(isLike ? AppResources.string.added_to_favourite : AppResources.string.removed_from_favourite));
			}
		}
		else if (intent.hasExtra("FOLLOW_CONTENT_ID")) {
			String contentId = intent.getStringExtra("FOLLOW_CONTENT_ID");
			boolean isTo = intent.getBooleanExtra("FOLLOW_IS_REACTION", true);
			// Missing values fall back to true and 0, and these defaults reach the listeners
			// unchanged.
			int reaction = intent.getIntExtra("FOLLOW_REACTION", 0);

			boolean deleteFlag = intent.getBooleanExtra("FEED_CONTENT_DELETE", false);
			boolean blockUser = intent.getBooleanExtra("FEED_BLOCK_USER", false);
			boolean likeAction = intent.getBooleanExtra("FEED_LIKE_ACTION", false);
			boolean commentAction = intent.getBooleanExtra("FEED_COMMENT_ACTION", false);
			int comments = intent.getIntExtra("COMMENT_COUNT", 0);

			// Presence of either key opens this branch, and the boolean values then decide the
			// calls. For example, FEED_CONTENT_DELETE=false with FEED_BLOCK_USER=true blocks
			// without removing.
			if (intent.hasExtra("FEED_CONTENT_DELETE") || intent.hasExtra("FEED_BLOCK_USER")) {
				if (likeChangedListener != null) {
					if (deleteFlag) {
						likeChangedListener.onFeedItemRemove(contentId);
					}

					if (blockUser) {
						// The listener receives the value read from FOLLOW_CONTENT_ID here.
						likeChangedListener.onFeedBlockUser(contentId);
					}
				}
			}

			// Content and footer listeners are called only when FEED_LIKE_ACTION or
			// FEED_COMMENT_ACTION is true.
			if (intent.hasExtra("FEED_CONTENT_EVENT")) {
				if (feedContentEvent != null) {
					if (likeAction) {
						feedContentEvent.onLike(contentId, isTo, reaction);
					}

					if (commentAction) {
						feedContentEvent.onComment(contentId, comments);
					}
				}
			}

			// Unlike the content and footer branches, the receiver listener gets a like whenever
			// its marker is present, whatever FEED_LIKE_ACTION says.
			if (intent.hasExtra("FEED_RECEIVER_EVENT")) {
				if (feedReceiverEvent != null) {
					feedReceiverEvent.onLike(contentId, isTo, reaction);
				}
			}

			if (intent.hasExtra("FEED_FOOTER_EVENT")) {
				if (feedFooterEvent != null) {
					if (likeAction) {
						feedFooterEvent.onLike(contentId, isTo, reaction);
					}

					if (commentAction) {
						// The footer receives only the comment count, with no content id.
						feedFooterEvent.onComment(comments);
					}
				}
			}
		}
	}

    /**
     * Slides the view up into place over 500 ms, and fillAfter keeps the end position.
     */
    public static void slideUp(final View v) {
        // Starts one view height below its final place. For example, a height of 120 px starts 120
        // px down and ends at 0.
        Animation animation = new TranslateAnimation(0, 0, v.getHeight(), 0);

        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setAnimationListener(new ViewAnimationListener(v, 0));

        // A freshly built Animation is not initialized, so this check passes every time and the
        // animation always starts.
        if (!animation.isInitialized() || animation.hasEnded()) {
            v.startAnimation(animation);
        }
    }

    /**
     * Slides the view down by its own height over 200 ms and leaves it there. No listener is
     * attached, so nothing runs at the end.
     */
    public static void slideDown(View v) {
        Animation animation = new TranslateAnimation(0, 0, 0, v.getHeight());

        animation.setDuration(200);
        animation.setFillAfter(true);

        if (!animation.isInitialized() || animation.hasEnded()) {
            v.startAnimation(animation);
        }
    }
}
