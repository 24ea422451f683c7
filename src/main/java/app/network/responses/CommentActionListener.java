/*
 * Routes the result of a comment action by mode. Mode 0 reads a JSON success flag and reports it
 * to the payload listener, and mode 1 reports success to the payload. Mode 2 and any other mode
 * mark the comment whose id is in payload as blocked on the target dialog or fragment. The types
 * of target, payload and response must match the mode, or a cast throws ClassCastException.
 */
package app.network.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.dialog.BottomCommentSheetDialog;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used both through {@link BottomCommentSheetDialog} and {@link ScrollContentAndCommentsFragment}
 *
 */
public final class CommentActionListener extends CoreResponseListener
{
	public final int mode;
	public final Object target;
	public final Object payload;

	public CommentActionListener(int mode, Object target, Object payload)
	{
		this.mode = mode;
		this.target = target;
		this.payload = payload;
	}

	@Override
	public void onSuccess(Object response) throws JSONException
	{
		// Modes 1, 2 and all others expect a String response; only mode 0 expects a JSONObject.
		switch (mode)
		{
			case 0:
				JSONObject json = (JSONObject)response;

				if (json.optBoolean("success"))
				{
					((CoreResponseListener)payload).onSuccess("success");
				}
				else
				{
					((CoreResponseListener)payload).onError(new VolleyError(json.optString("description", "")));
				}
				break;

			case 1:
				handleResponse((String)response);
				break;

			case 2:
				handleResponse((String)response);
				break;

			default:
				handleResponse((String)response);
		}
	}

	public void handleResponse(String response) throws JSONException
	{
		switch (mode)
		{
			case 1:
				((CoreResponseListener)payload).onSuccess("success");
				break;

			case 2:
				((BottomCommentSheetDialog)target).commentsListener.onBlockComment((String)payload, true);
				break;

			default:
				((ScrollContentAndCommentsFragment)target).commentsListener.onBlockComment((String)payload, true);
		}
	}

	@Override
	public void onError(VolleyError error)
	{
		// Errors reach the payload only in modes 0 and 1; in any other mode this method has no
		// effect.
		switch (mode)
		{
			case 0:
				((CoreResponseListener)payload).onError(new VolleyError(error));
				break;

			case 1:
				((CoreResponseListener)payload).onError(error);
				break;
		}
	}
}
