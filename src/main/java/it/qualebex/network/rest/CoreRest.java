package it.qualebex.network.rest;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import it.qualebex.network.uielements.CoreActivity;
import it.qualebex.network.uielements.VolleyUi;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the REST helpers: builds the requests and hands them to the VolleyUi that owns them.
 * It also answers the token checks of its requests; the default never finds a token expired.
 */
public abstract class CoreRest implements CoreActivity.OnRefreshToken {

	/**
	 * Setting (a system property) naming a server, such as http://localhost:8080, that takes every
	 * request of the app: https://host/path?query is sent to that server as /host/path?query.
	 */
	public static final String SERVER_SETTING = "qualebex.server";

	private static RequestQueue requestQueue;
	private static Context queueContext;

	public final VolleyUi contextHolder;

	public CoreRest(VolleyUi contextHolder) {
		this.contextHolder = contextHolder;
	}

	/**
	 * The one queue of the application, built on first use with the server setting read at that
	 * moment.
	 */
	public static synchronized RequestQueue getRequestQueue(Context context) {
		Context application = context.getApplicationContext();
		if (requestQueue == null || queueContext != application) {
			if (requestQueue != null) requestQueue.stop();
			final String server = System.getProperty(SERVER_SETTING);
			requestQueue = server == null || server.isEmpty()
					? Volley.newRequestQueue(application)
					: Volley.newRequestQueue(application, new HurlStack(url -> rewrite(server, url)));
			queueContext = application;
		}
		return requestQueue;
	}

	public static String rewrite(String server, String url) {
		Uri uri = Uri.parse(url);
		String path = uri.getEncodedPath() == null ? "/" : uri.getEncodedPath();
		String query = uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery();
		return server + "/" + uri.getHost() + path + query;
	}

	public Request<?> request(Request<?> request) {
		return contextHolder.bindToRequest(request);
	}

	public void getJSONObject(String url, CoreResponseListener<JSONObject> listener) {
		request(new CoreJSONObjectMultipartRequest(Request.Method.GET, url, null, null, null, listener, this));
	}

	/**
	 * A POST whose multipart form carries the given fields, such as a password that is to stay out
	 * of the URL.
	 */
	public void postJSONObject(String url, Map<String, String> form, CoreResponseListener<JSONObject> listener) {
		request(new CoreJSONObjectMultipartRequest(Request.Method.POST, url, null, form, null, listener, this));
	}

	public void getJSONArray(String url, CoreResponseListener<JSONArray> listener) {
		request(new CoreJSONArrayMultipartRequest(Request.Method.GET, url, null, null, null, listener, this));
	}

	public void getString(String url, CoreResponseListener<String> listener) {
		request(new CoreStringMultipartRequest(Request.Method.GET, url, null, null, null, listener, this));
	}

	@Override
	public boolean isGuestTokenExpired(JSONObject body) {
		return false;
	}

	@Override
	public void onRefreshToken(Request<?> failed) {
	}
}
