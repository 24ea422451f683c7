package callbacks;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to user/data asked with a user's token, for a listener of the parsed user: as
 * UserDataResponse, the token and account type fill what the reply leaves out.
 */
public final class UserDataListener extends CoreResponseListener<JSONObject>
{
	public final String token;
	public final String type;
	public final CoreResponseListener<UserModel> listener;

	public UserDataListener(String token, String type, CoreResponseListener<UserModel> listener)
	{
		this.token = token;
		this.type = type;
		this.listener = listener;
	}

	@Override
	public void onSuccess(JSONObject response) throws JSONException
	{
		if (!response.optBoolean("success"))
		{
			// A refusal becomes a VolleyError with the server's description, or with empty text
			// when there is none.
			listener.onError(new VolleyError(response.optString("description", "")));
			return;
		}
		// userOf fills the token and type the reply left out; a missing "response" throws
		// JSONException.
		listener.onResponse(UserDataResponse.userOf(response, token, type));
	}

	@Override
	public void onError(VolleyError error)
	{
		listener.onError(error);
	}
}
