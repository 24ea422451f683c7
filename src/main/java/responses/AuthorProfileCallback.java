package responses;

import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to user/profile: the public profile of an author, {title, id, uri, name, image,
 * biography, city, zone, year, score, rank, avatar{avatar}, created_at}.
 */
public final class AuthorProfileCallback extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final UserCtrl controller;
	public final CoreController.ParsedResponse<CommentAuthor> listener;

	public AuthorProfileCallback(UserCtrl controller, CoreController.ParsedResponse<?> errorListener, CoreController.ParsedResponse<CommentAuthor> listener)
	{
		super(errorListener);
		this.controller = controller;
		this.listener = listener;
	}

	@Override
	public void onSuccess(JSONObject response) throws JSONException
	{
		if (!response.optBoolean("success"))
		{
			// Refusals go to listener, while transport errors go to the separate error listener
			// passed to super.
			listener.onError(response.optString("description", ""));
			return;
		}
		// A missing "response" object throws JSONException, and the listener is not called.
		listener.onSuccess(new CommentAuthor(response.getJSONObject("response")));
	}
}
