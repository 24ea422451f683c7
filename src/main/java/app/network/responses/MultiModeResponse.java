/*
 * Routes a single REST reply to one of several screens, chosen by the mode fixed at construction,
 * with target cast to the class that mode expects. onSuccess updates a feed's reactions, marks
 * zone subscription options, logs a tracking reply, fills discussion suggestions or broadcasts a
 * like change. onError forwards, logs, ignores or rolls back in the same pattern. dispatch holds
 * the logging and broadcast branches. A mismatched target or params type throws
 * ClassCastException.
 */
package app.network.responses;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.ui.activities.EditZoneActivity;
import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// mode selects the target: 0 feed reaction, 1 zone edit, 2 subscription tracking,
// 3 discussion upload, any other value a like control
public final class MultiModeResponse extends CoreResponseListener
{
    /**
     * Its runtime type must match mode, since every branch casts it without checking.
     */
    public final Object target;
    public final int mode;

    public MultiModeResponse(Object target, int mode)
    {
        this.mode = mode;
        this.target = target;
    }

    /**
     * onSuccess calls this only for mode 2 and for unlisted modes. Any mode other than 2 takes the
     * default branch and sends the like broadcasts.
     */
    public void dispatch(String params)
    {
        switch(mode)
        {
            default:
            {
                LikeViewCtrl ctrl = (LikeViewCtrl)target;
                // Two broadcasts go out with the same action, the simple class name of the like
                // control's context, and the same content id, liked state and count. The first
                // flags a content event; the second flags a footer and receiver event.
                LocalBroadcastManager.getInstance(ctrl.bookmarkImg.getContext()).sendBroadcast(
                        new Intent(ctrl.bookmarkImg.getContext().getClass().getSimpleName())
                        .putExtra("FEED_CONTENT_EVENT", true)
                        .putExtra("FEED_LIKE_ACTION", true)
                        .putExtra("FOLLOW_CONTENT_ID", ctrl.contentId.getId())
                        .putExtra("FOLLOW_IS_REACTION", ctrl.added)
                        .putExtra("FOLLOW_REACTION", ctrl.getLikesCount()));
                LocalBroadcastManager.getInstance(ctrl.bookmarkImg.getContext()).sendBroadcast(
                        new Intent(ctrl.bookmarkImg.getContext().getClass().getSimpleName())
                        .putExtra("FEED_FOOTER_EVENT", true)
                        .putExtra("FEED_RECEIVER_EVENT", true)
                        .putExtra("FEED_LIKE_ACTION", true)
                        .putExtra("FOLLOW_CONTENT_ID", ctrl.contentId.getId())
                        .putExtra("FOLLOW_IS_REACTION", ctrl.added)
                        .putExtra("FOLLOW_REACTION", ctrl.getLikesCount()));
                break;
            }
            case 2:
            {
                // Only logs the raw reply under the SubscriptionTrack tag; nothing else reacts to
                // a successful tracking call.
                Log.d("SubscriptionTrack", params);
                break;
            }
        }
    }

    @Override
    public void onSuccess(Object params) throws JSONException
    {
        switch(mode)
        {
            case 0:
            {
                JSONObject jsonObj = (JSONObject)params;
                FeedReactionResponse response = (FeedReactionResponse)target;
                // optBoolean returns false when "success" is missing or not a boolean, and the
                // feed is then left as it was.
                if(jsonObj.optBoolean("success"))
                {
                    JSONObject reactionObj = jsonObj.getJSONObject("response");
                    for(int i = 0; i < reactionObj.length(); i++)
                        response.feed.setReaction(new Reaction(reactionObj));
                }
                // The feed is delivered whether or not the reply reported success.
                response.listener.onSuccess(response.feed);
                break;
            }
            case 1:
            {
                EditZoneActivity activity = (EditZoneActivity)target;
                //noinspection unchecked
                List<SubscriptionOption> options = (List<SubscriptionOption>)params;

                // With no session, every option keeps its incoming checked state.
                if(activity.session != null)
                {
                    for(SubscriptionOption option: options)
                    {
                        // Each option is first unchecked, so at most the options whose name
                        // matches the zone's option end up checked.
                        option.setChecked(Boolean.FALSE);
                        SubscriptionOption subscriptionOption = activity.session.getSubscriptionOptions(activity.getContext());

                        if(subscriptionOption != null)
                        {
                            // A null name on either side leaves the option unchecked.
                            if(subscriptionOption.getName() != null)
                                if(subscriptionOption.getName().equalsIgnoreCase(option.getName()))
                                    option.setChecked(Boolean.TRUE);
                        }
                    }
                }
                // The adapter receives the same list object, with checked states already set in
                // place.
                activity.optionsAdapter.setData(options);

                break;
            }
            case 2:
            {
                dispatch((String)params);
                break;
            }
            case 3:
            {
                ((NewDiscussionUploadFragment)target).suggestionsAdapter.setData((ArrayList)params);
                break;
            }
            default:
            {
                dispatch((String)params);
                break;
            }
        }
    }

    @Override
    public void onError(VolleyError error)
    {
        switch(mode)
        {
            case 0:
            {
                ((FeedReactionResponse)target).listener.onError(error);
                break;
            }
            case 1:
            {
                // Modes 1 and 3 ignore errors, leaving the options or suggestions as they were.
                break;
            }
            case 2:
            {
                // String.valueOf turns a null message into the text "null" before it is logged.
                Log.d("SubscriptionTrack", String.valueOf(error.getMessage()));
                break;
            }
            case 3:
            {
                break;
            }
            default:
            {
                // Rolls the count and the liked state back, undoing the optimistic add.
                ((LikeViewCtrl)target).setReaction(((LikeViewCtrl)target).likesCount - 1, false);
                // For example, a failure while likesCount is 5 resets the control to 4 and not
                // liked. The error message is then shown as a long toast on the like description
                // view's context.
                Toast.makeText(((LikeViewCtrl)target).likeDesc.getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                break;
            }
        }
    }
}
