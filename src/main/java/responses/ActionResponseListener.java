package responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the reply of a feed call for a listener that takes the parsed value; kind names the call:
 * 0 ignored users (List of User), 1 user ignored, 2 user no longer ignored, 5 subscription
 * removed, 6 subscription tracked (the description text), 3 search for discussion topics (the
 * titles found), 4 subscription options (List of SubscriptionOption), 7 whether the feed welcome
 * is still to show, 9 wizard completed (Boolean), 8 wizard proposals and 10 followed news (List
 * of FeedModel).
 */
public final class ActionResponseListener extends CoreResponseListener<JSONObject>
{
	public final CoreResponseListener listener;
	public final int kind;

	public ActionResponseListener(CoreResponseListener listener, int kind)
	{
		this.listener = listener;
		this.kind = kind;
	}

	/**
	 * A refused call reaches the listener as an error with the server's description; the wizard
	 * calls (7, 8, 9) give the code instead, such as WIZARD_ALREADY_COMPLETED.
	 */
	@Override
	public void onSuccess(JSONObject response) throws JSONException
	{
		if (!response.optBoolean("success"))
		{
			boolean wizard = kind == 7 || kind == 8 || kind == 9;
			// A missing field gives an empty message rather than null.
			listener.onError(new VolleyError(response.optString(wizard ? "code" : "description", "")));
			return;
		}
		// Kinds without a case (1, 2, 5, 6) reach default and get the description, empty when
		// absent.
		switch (kind)
		{
			case 0:
			{
				List<User> users = new ArrayList<>();
				// A missing or non-array "response" throws JSONException before the listener is
				// called; an empty one gives an empty list.
				JSONArray array = response.getJSONArray("response");
				for (int i = 0; i < array.length(); i++)
					users.add(new User(array.getJSONObject(i)));
				listener.onResponse(users);
				break;
			}
			case 3:
			{
				ArrayList<String> titles = new ArrayList<>();
				for (FeedModel feed : FeedModel.parseList(response.getJSONArray("response")))
					titles.add(feed.getTitle());
				listener.onResponse(titles);
				break;
			}
			case 4:
			{
				List<SubscriptionOption> options = new ArrayList<>();
				JSONArray array = response.getJSONArray("response");
				for (int i = 0; i < array.length(); i++)
					options.add(new SubscriptionOption(array.getJSONObject(i)));
				listener.onResponse(options);
				break;
			}
			case 7:
				// An absent or non-boolean "response" reads as false.
				listener.onResponse(response.optBoolean("response"));
				break;
			case 9:
				// The body carries nothing more; success alone means the wizard was completed.
				listener.onResponse(Boolean.TRUE);
				break;
			case 8:
			case 10:
				listener.onResponse(FeedModel.parseList(response.getJSONArray("response")));
				break;
			default:
				listener.onResponse(response.optString("description", ""));
				break;
		}
	}

	@Override
	public void onError(VolleyError error)
	{
		// Transport errors pass through unchanged, for every kind.
		listener.onError(error);
	}
}
