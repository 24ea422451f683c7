package responses;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.core.models.NotificationPreference;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to push/preferences: each entry of "response" is cached in the controller under its name.
 */
public final class NotificationPreferencesCallback extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final PushNotificationCtrl controller;
	public final CoreController.ParsedResponse<Void> listener;

	public NotificationPreferencesCallback(PushNotificationCtrl controller, CoreController.ParsedResponse<?> errorListener, CoreController.ParsedResponse<Void> listener)
	{
		// Refusals reach listener; transport errors reach errorListener.
		super(errorListener);
		this.controller = controller;
		this.listener = listener;
	}

	/**
	 * Entries replace cached ones of the same name; cached names the reply lacks are kept. A
	 * missing "response" array or entry name throws JSONException, after the entries before it
	 * were cached.
	 */
	@Override
	public void onSuccess(JSONObject response) throws JSONException
	{
		if (!response.optBoolean("success"))
		{
			listener.onError(response.optString("description", ""));
			return;
		}
		JSONArray preferences = response.getJSONArray("response");
		for (int i = 0; i < preferences.length(); i++)
		{
			NotificationPreference preference = new NotificationPreference(preferences.getJSONObject(i));
			// A name repeated within the reply keeps its last entry.
			controller.notificationPreferences.put(preference.name, preference);
		}
		// Void has no value, so null is passed; this is sent only after every entry has been
		// cached.
		listener.onSuccess(null);
	}
}
