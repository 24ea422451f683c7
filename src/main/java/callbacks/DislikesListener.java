package callbacks;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to dislike/list: the preferences a user can set against one content (its author,
 * category, tags ...), each enabled or not. The other dislike and follow lists come in the same
 * shape and are read here too.
 */
public class DislikesListener extends CoreDefaultErrorResponseListener<JSONObject>
{
	public final CoreController.ParsedResponse<List<Dislike>> listener;

	public DislikesListener(CoreController.ParsedResponse<?> errorListener, CoreController.ParsedResponse<List<Dislike>> listener)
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
		List<Dislike> dislikes = new ArrayList<>();
		// A successful reply without a "response" array throws JSONException.
		JSONArray array = response.getJSONArray("response");
		for (int i = 0; i < array.length(); i++)
		{
			Dislike dislike = new Dislike(array.getJSONObject(i));
			// Entries keep the order of the array; accept decides which ones go on.
			if (accept(dislike))
				dislikes.add(dislike);
		}
		listener.onSuccess(dislikes);
	}

	/**
	 * Whether an entry of the reply goes to the listener: every one here.
	 */
	public boolean accept(Dislike dislike)
	{
		// Subclasses can override this to drop entries; here every entry is kept, so the list
		// matches the reply.
		return true;
	}
}
