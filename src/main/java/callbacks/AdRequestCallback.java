package callbacks;

import it.qualebex.qualebex.core.controllers.AdCtrl;
import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.rest.AdCookiesManager;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the ads of one placement once the advertising id is known; without one (no Play services,
 * or the user opted out) they are asked all the same. The audience (DMP) string and whether a
 * consent tool is present go with the request, and the ad server's cookies with it.
 */
public final class AdRequestCallback implements CoreController.ParsedResponse<String>
{
	public final AdCtrl controller;
	public final String level;
	public final String type;
	public final String subtype;
	public final String id;
	public final String channelId;
	public final CoreController.ParsedResponse<List<AdResponse>> listener;
	public final QualeBexSession session;

	public AdRequestCallback(AdCtrl controller, String level, String type, String subtype, String id, String channelId,
							 CoreController.ParsedResponse<List<AdResponse>> listener, QualeBexSession session)
	{
		this.controller = controller;
		this.level = level;
		this.type = type;
		this.subtype = subtype;
		this.id = id;
		this.channelId = channelId;
		this.listener = listener;
		this.session = session;
	}

	/**
	 * The advertising id was found and goes with the request.
	 */
	@Override
	public void onSuccess(String advertisingId)
	{
		request(advertisingId);
	}

	/**
	 * Any failure to get the id still asks the ads, only without an id.
	 */
	@Override
	public void onError(String error)
	{
		request(null);
	}

	/**
	 * advertisingId may be null. The request carries the DMP string, the consent flag and the
	 * cookie headers saved by earlier replies.
	 */
	public void request(String advertisingId)
	{
		controller.getRest().getAds(level, type, subtype, id, channelId, advertisingId, session.getDmp(controller.context),
				session.getCMP(controller.context), controller.cookiesManager.getHeaders(), new AdsResponse(controller.cookiesManager, listener));
	}

	/**
	 * Reply to adv/list: the ads of the placement, in the "response" array; the cookies it sets
	 * are kept for the next requests.
	 */
	public static final class AdsResponse extends CoreDefaultErrorResponseListener<JSONObject>
	{
		public final AdCookiesManager cookiesManager;
		public final CoreController.ParsedResponse<List<AdResponse>> listener;

		public AdsResponse(AdCookiesManager cookiesManager, CoreController.ParsedResponse<List<AdResponse>> listener)
		{
			super(listener);
			this.cookiesManager = cookiesManager;
			this.listener = listener;
		}

		@Override
		public void onSuccess(JSONObject response) throws JSONException
		{
			// Cookies are saved before "success" is checked, so a refused reply still updates
			// them.
			cookiesManager.saveCookies(getResultHeaders());
			// A missing "success" reads as false and counts as refused.
			if (!response.optBoolean("success"))
			{
				// A missing description gives "".
				listener.onError(response.optString("description", ""));
				return;
			}
			List<AdResponse> ads = new ArrayList<>();
			// A successful reply without a "response" array throws JSONException out of this
			// method. Ads keep the order of the array.
			JSONArray array = response.getJSONArray("response");
			for (int i = 0; i < array.length(); i++)
				ads.add(new AdResponse(array.getJSONObject(i)));
			listener.onSuccess(ads);
		}
	}
}
