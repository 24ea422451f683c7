/*
 * Routes clicks in the comment area by an action code fixed at construction: 0 starts a reply with
 * no target, 1 sends a new comment or saves an edit, and any other code asks the content activity
 * for its sign-in check. Action 1 reads the fragment's input text and editing state; the edit
 * request goes through the comment controller with the session token, and a CommentEditResponse
 * receives the result. After action 1, an analytics event is tracked. Its name depends on the
 * community content type, or its label on whether the screen came from the feed.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.View;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.ui.content.ContentActivity;

public final class CommentClickListener implements View.OnClickListener {

    public final     int                       action;
    public final     ScrollContentAndCommentsFragment fragment;

    public CommentClickListener(ScrollContentAndCommentsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {


        switch (action) {

            // Reply click
            case 0:
                fragment.onReplyClick(null);
                break;

            // Send or edit comment click
            case 1:
                // isEditing chooses between posting new text and updating editingComment. The edit
                // path captures the comment, text and position at click time and hands them to the
                // asynchronous response handler.
                if (!fragment.isEditing) {
                    fragment.sendComment(fragment.commentInput.getText().toString());
                } else {

                    final Comment comment = fragment.editingComment;
                    String commentText = fragment.commentInput.getText().toString();
                    final int commentPosition = fragment.editingPosition;

                    // With no content activity the edit is skipped without notice, but the
                    // analytics below still run.
                    if (fragment.contentActivity != null) {
                        fragment.contentActivity.showProgress(true);
                        fragment.commentCtrl.update(fragment.commentCtrl.getSession().getUser().getToken(), fragment.commentsOptions, comment, commentText, new CommentEditResponse(fragment, comment, commentText, commentPosition));
                    }
                }
                // Analytics run for both send and edit, whether or not a request went out; a
                // detached fragment (null context) tracks nothing.
                if (fragment.getContext() != null) {
                    if (fragment.isCommunity) {
                        String eventName;
                        QualeBexWebAnalytics analytics = ((MainAppLauncher)fragment.getContext().getApplicationContext()).getAnalytics();
                        // Any content model other than the four community ones falls back to
                        // total_comments.
                        switch (fragment.contentModel) {
                            case COMMUNITY_DISCUSSION:
                                eventName = "discussions_total_comments";
                                break;
                            case COMMUNITY_REPORTS:
                                eventName = "reports_total_comments";
                                break;
                            case COMMUNITY_PRODUCT:
                                eventName = "ads_and_deals_total_comments";
                                break;
                            case COMMUNITY_EVENT:
                                eventName = "events_total_comments";
                                break;
                            default:
                                eventName = "total_comments";
                                break;
                        }
                        analytics.trackEvent(5, 15, eventName);
                    } else {
                        MainAppLauncher launcher = (MainAppLauncher)fragment.getContext().getApplicationContext();
                        // Non-community content is labelled by whether the screen was opened from
                        // the feed.
                        String eventLabel = fragment.isFromFeed ? "from_feed" : "from_general";
                        launcher.getAnalytics().trackEvent(2, 11, eventLabel);
                    }
                }
                break;

            // Sign-in check
            default:
                // A null activity fails instanceof, so a detached fragment or one hosted by
                // another activity type does nothing.
                if (fragment.getActivity() instanceof ContentActivity) {
                    ((ContentActivity)fragment.getActivity()).isSign();
                }
                break;
        }
    }
}
