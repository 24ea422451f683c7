package it.qualebex.network.uielements;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import it.qualebex.network.rest.CoreRest;

import org.json.JSONObject;

/**
 * Base activity of the app: it owns the Volley queue of its screen, and every request bound to it
 * is cancelled when the activity is destroyed.
 */
public class CoreActivity extends AppCompatActivity implements VolleyUi {

	/**
	 * Asked by the requests about each body: an expired guest token fails the request and starts a
	 * refresh that sends it again with the new token.
	 */
	public interface OnRefreshToken {
		boolean isGuestTokenExpired(JSONObject body);
		void onRefreshToken(Request<?> failed);
	}

	/**
	 * One tag per activity instance, so cancelAll on the shared queue touches only this screen's
	 * requests.
	 */
	private final Object requestTag = new Object();
	RequestQueue requestsQueue;

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public Request<?> bindToRequest(Request<?> request) {
		// Fetched on first use. Every activity shares the application-wide queue.
		if (requestsQueue == null) requestsQueue = CoreRest.getRequestQueue(getApplicationContext());
		request.setTag(requestTag);
		requestsQueue.add(request);
		return request;
	}

	@Override
	public void cancelAllRequests() {
		if (requestsQueue != null) requestsQueue.cancelAll(requestTag);
	}

	@Override
	protected void onDestroy() {
		// Cancelled before teardown, so Volley delivers no reply to a destroyed screen.
		cancelAllRequests();
		super.onDestroy();
	}
}
