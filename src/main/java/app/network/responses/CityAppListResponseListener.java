/*
 * Builds a list of CityApp objects from the "response" array of a JSON reply and passes it to the
 * success listener. Errors are left to the parent's default handling with the given error
 * listener.
 */
package app.network.responses;

import it.qualebex.qualebex.core.models.CityApp;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CityAppListResponseListener extends CoreDefaultErrorResponseListener
{
	public final CoreController.ParsedResponse listener;

	public CityAppListResponseListener(CoreController.ParsedResponse errorListener, CoreController.ParsedResponse listener)
	{
		super(errorListener);
		this.listener = listener;
	}

	@Override
	public void onSuccess(Object response) throws JSONException
	{
		JSONObject jObj = (JSONObject)response;
		List<CityApp> cityApps = new ArrayList<>();
		// A missing or non-array "response" key makes getJSONArray throw JSONException before the
		// listener is called.
		JSONArray objects  = jObj.getJSONArray("response");
		for (int i = 0, l = objects.length(); i < l; i++)
		{
			cityApps.add(new CityApp(objects.getJSONObject(i)));
		}
		listener.onSuccess(cityApps);
	}
}
