/*
 * Parses the list of content types into ContentTypeCategoryModel objects for the listener. A reply
 * flagged as unsuccessful goes to the same listener's onError with the server's description, while
 * failures of the request itself go to the error listener passed to the superclass.
 */
package callbacks;

import it.qualebex.qualebex.dataControllers.ContentController;
import it.qualebex.qualebex.dataModels.ContentTypeCategoryModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to upload/types: the kinds of content a section takes, {name, title} each.
 */
public final class ContentTypesResponse extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final ContentController controller;
	public final CoreController.ParsedResponse<List<ContentTypeCategoryModel>> listener;

	public ContentTypesResponse(ContentController controller, CoreController.ParsedResponse<?> errorListener, CoreController.ParsedResponse<List<ContentTypeCategoryModel>> listener)
	{
		super(errorListener);
		this.controller = controller;
		this.listener = listener;
	}

	@Override
	public void onSuccess(JSONObject response) throws JSONException
	{
		// optBoolean gives false when "success" is missing or false, so such a reply counts as
		// refused.
		if (!response.optBoolean("success"))
		{
			listener.onError(response.optString("description", ""));
			return;
		}
		List<ContentTypeCategoryModel> types = new ArrayList<>();
		// Once success is true, a missing "response" array makes getJSONArray throw JSONException,
		// which onSuccess passes up.
		JSONArray array = response.getJSONArray("response");
		for (int i = 0; i < array.length(); i++)
			types.add(new ContentTypeCategoryModel(array.getJSONObject(i)));
		// The list keeps the reply's order, and an empty array gives an empty list.
		listener.onSuccess(types);
	}
}
