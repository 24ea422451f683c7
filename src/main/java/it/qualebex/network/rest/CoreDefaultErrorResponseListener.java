package it.qualebex.network.rest;

import com.android.volley.VolleyError;

import it.qualebex.network.CoreController;

/**
 * Extend this class instead of {@link CoreResponseListener} to avoid managing errors,
 * you just have to manage success response for each request, so extend this class and implement onSuccess.
 * Errors are forwarded to the given {@link CoreController.ParsedResponse}.
 *
 * @param <T> Success Response Type
 *
 * @see CoreResponseListener
 */
public abstract class CoreDefaultErrorResponseListener<T> extends CoreResponseListener<T> {

	/**
	 * Raw type so any ParsedResponse can receive the error text.
	 */
	public final CoreController.ParsedResponse delegate;

	public CoreDefaultErrorResponseListener(final CoreController.ParsedResponse<?> delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onError(VolleyError error) {
		// Falls back through the localized message, the plain message, then a fixed text, so the
		// delegate never gets null.
		String errStr = error.getLocalizedMessage();
		if (errStr == null) errStr = error.getMessage();
		if (errStr == null) errStr = "Connection error ... ";
		delegate.onError(errStr);
	}
}
