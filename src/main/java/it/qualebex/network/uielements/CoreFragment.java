package it.qualebex.network.uielements;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import it.qualebex.network.rest.CoreRest;

/**
 * Base fragment of the app: its requests share one tag, so they are cancelled together when the
 * view goes away.
 */
public class CoreFragment extends Fragment implements VolleyUi {

	private final Object requestTag = new Object();
	RequestQueue requestsQueue;

	@Override
	public Context getContext() {
		return super.getContext();
	}

	@Override
	public Request<?> bindToRequest(Request<?> request) {
		// requireContext throws IllegalStateException when the fragment is not attached. The queue
		// is the application-wide one.
		if (requestsQueue == null) requestsQueue = CoreRest.getRequestQueue(requireContext().getApplicationContext());
		request.setTag(requestTag);
		requestsQueue.add(request);
		return request;
	}

	@Override
	public void cancelAllRequests() {
		if (requestsQueue != null) requestsQueue.cancelAll(requestTag);
	}

	@Override
	public void onDestroyView() {
		// Tied to the view, not the fragment: a fragment kept on the back stack drops its pending
		// requests when its view goes.
		cancelAllRequests();
		super.onDestroyView();
	}
}
