/*
 * Parses a suggested-tags reply into FeedModel entries and keeps only their titles, in server
 * order, for the listener. A refusal sends the description instead.
 */
package responses;

import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to subscription/suggested for tags: the titles of the suggested tags, which a new
 * discussion offers as its topics.
 */
public final class DiscussionSuggestedResponse extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final FeedCtrl controller;
	public final CoreController.ParsedResponse<ArrayList<String>> listener;

	public DiscussionSuggestedResponse(FeedCtrl controller, CoreController.ParsedResponse<ArrayList<String>> listener)
	{
		// The result listener also receives transport errors.
		super(listener);
		this.controller = controller;
		this.listener = listener;
	}

	@Override
	public void onSuccess(JSONObject response) throws JSONException
	{
		if (!response.optBoolean("success"))
		{
			// The refusal text is an empty string when the reply has no description.
			listener.onError(response.optString("description", ""));
			return;
		}
		ArrayList<String> titles = new ArrayList<>();
		// A missing "response" array throws JSONException. Titles are neither deduplicated nor
		// checked for null.
		for (FeedModel tag : FeedModel.parseList(response.getJSONArray("response")))
		{
			titles.add(tag.getTitle());
		}
		listener.onSuccess(titles);
	}
}
