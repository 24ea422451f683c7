/*
 * Base WorkManager worker that acts as a VolleyUi. Every bound request goes onto the shared
 * CoreRest queue under one tag, so cancelAllRequests can drop all of them at once. The queue is
 * fetched on the first bound request.
 */
package it.qualebex.qualebex.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import it.qualebex.network.rest.CoreRest;
import it.qualebex.network.uielements.VolleyUi;

public abstract class CoreWorker extends Worker implements VolleyUi {
	private final static String TAG = "JOB_CORE_SERVICE";
	RequestQueue requestsQueue;

	public CoreWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
		super(context, workerParams);
	}

	@Override
	public Request<?> bindToRequest(Request<?> request) {
		// The queue is fetched lazily, so a worker that never sends a request never fetches it.
		// This is also why cancelAllRequests checks for null.
		if (requestsQueue == null) requestsQueue = CoreRest.getRequestQueue(getContext());

		// Set the tag on the request
        request.setTag(TAG);
        requestsQueue.add(request);

        return request;
    }

    @Override
    public Context getContext() {
        // A Worker only exposes the application context, so requests never hold a shorter-lived
        // one.
        return getApplicationContext();
    }

    @Override
	public void cancelAllRequests() {
		if (requestsQueue != null) requestsQueue.cancelAll(TAG);
	}
}
