package it.qualebex.network.rest;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;

/**
 * Listener notified with the result of a volley request.
 * A {@link JSONException} thrown by {@link #onSuccess} is reported through {@link #onError}.
 *
 * @param <T> the result type of response
 */
abstract public class CoreResponseListener<T> implements Response.Listener<T> {
	
	/**
	 * Null until a request stores the response headers.
	 */
	public Map resHeaders;

	public Map<String, String> getResultHeaders() {
		return resHeaders;
	}

	@Override
	public final void onResponse(T response) {
		try {
			onSuccess(response);
		} catch (JSONException e) {
			// A JSONException thrown partway through onSuccess still reaches onError after any
			// side effects already done.
			onError(new VolleyError("JSON Exception error", e));
		}
	}

	abstract public void onSuccess(T response) throws JSONException;
	abstract public void onError(VolleyError error);

	public void setResHeaders(Map<String, String> headers) {
		resHeaders = headers;
	}
	
}
