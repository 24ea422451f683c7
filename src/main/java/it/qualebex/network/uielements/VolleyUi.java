package it.qualebex.network.uielements;

import android.content.Context;

import com.android.volley.Request;

/**
 * Anything that can send Volley requests on behalf of a screen or a job: it gives the context
 * and owns the queue, so its requests can be cancelled together.
 */
public interface VolleyUi {

	Context getContext();

	/**
	 * The shown implementations tag the request as their own, queue it and return the same
	 * request.
	 */
	Request<?> bindToRequest(Request<?> request);

	void cancelAllRequests();
}
