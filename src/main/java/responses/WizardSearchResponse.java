package responses;

import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to subscription/wizard/search: the followable objects matching a text. The site, the kind of object and the text searched
 * are kept with the reply, so that a result can be told apart from the one of another search.
 */
public final class WizardSearchResponse extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final FeedCtrl controller;
	public final String type;
	public final String domain;
	public final String query;
	public final CoreController.ParsedResponse<List<FeedModel>> listener;

	public WizardSearchResponse(FeedCtrl controller, String type, String domain, String query, CoreController.ParsedResponse<List<FeedModel>> listener)
	{
		super(listener);
		this.controller = controller;
		this.type = type;
		this.domain = domain;
		this.query = query;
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
		listener.onSuccess(FeedModel.parseList(response.getJSONArray("response")));
	}
}
