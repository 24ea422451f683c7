/*
 * Receives the parsed CityApp list and picks the app whose lowercased id matches a key derived
 * from a fixed id string. It stores that app in the static CitiesCtrl.currentCity and then
 * notifies the optional downstream listener; errors are only forwarded.
 */
package app.network.responses;

import it.qualebex.qualebex.core.controllers.CitiesCtrl;
import it.qualebex.qualebex.core.models.CityApp;
import it.qualebex.network.CoreController.ParsedResponse;

import java.util.List;

public final class CityAppSelectListener implements ParsedResponse
{
	public final CitiesCtrl ctrl;
	public final ParsedResponse listener;

	public CityAppSelectListener(CitiesCtrl ctrl, ParsedResponse listener)
	{
		this.ctrl = ctrl;
		this.listener = listener;
	}

	@Override
	public void onSuccess(Object response)
	{
		@SuppressWarnings("unchecked")
		List<CityApp> cityApps = (List<CityApp>)response;

		// The last dotted segment of the id becomes the key, for example "qualebex-bolognatoday".
		String appId = "it.qualebex.bolognatoday";
		String[] chunks = appId.split("\\.");
		appId = "qualebex" + '-' + chunks[chunks.length - 1];
		CityApp selectedApp = null;
		for (CityApp app : cityApps)
		{
			if (appId.equals(app.id.toLowerCase()))
			{
				selectedApp = app;
				break;
			}
		}
		// currentCity is set even when no match is found, so it becomes null in that case.
		CitiesCtrl.currentCity = selectedApp;

		// listener may be null, and the selection above still takes effect.
		if (listener != null)
		{
			if (selectedApp != null)
			{
				listener.onSuccess(selectedApp);
			}
			else
			{
				listener.onError("No application found");
			}
		}
	}

	@Override
	public void onError(String error)
	{
		if (listener != null)
		{
			listener.onError(error);
		}
	}
}
