/*
 * Builds a UserContent for each entry of the reply's "objects" array and hands over the list in
 * server order, or the description when success is not true.
 */
package responses;

import it.qualebex.qualebex.core.models.usercontent.UserContent;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to user/articles: the contents the user uploaded, in the "objects" array.
 */
public final class UserArticlesCallback extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final CoreController.ParsedResponse<List<UserContent>> listener;

	public UserArticlesCallback(CoreController.ParsedResponse<?> errorListener, CoreController.ParsedResponse<List<UserContent>> listener)
	{
		super(errorListener);
		this.listener = listener;
	}

	@Override
	public void onSuccess(JSONObject response) throws JSONException
	{
		if (!response.optBoolean("success"))
		{
			listener.onError(response.optString("description", ""));
			return;
		}
		List<UserContent> contents = new ArrayList<>();
		// The list sits under "objects", not "response"; if it is absent or not an array,
		// JSONException is thrown and the listener gets nothing from this method.
		JSONArray array = response.getJSONArray("objects");
		// An empty array still reaches onSuccess, as an empty list.
		for (int i = 0; i < array.length(); i++)
			contents.add(new UserContent(array.getJSONObject(i)));
		listener.onSuccess(contents);
	}
}
