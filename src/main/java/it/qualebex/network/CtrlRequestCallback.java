/*
 * Adapts one MultipleCoreRequests.CtrlRequest to a ParsedResponse: it stores the result or error
 * string on that request, then calls the task's onRequestCompleted with true on success and false
 * on error.
 */
package it.qualebex.network;

import it.qualebex.qualebex.ui.utils.videoplayer.CroppedTextTask;

public final class CtrlRequestCallback implements CoreController.ParsedResponse {
	
	public final MultipleCoreRequests.CtrlRequest request;
	public final CroppedTextTask callback;
	
	public CtrlRequestCallback(MultipleCoreRequests.CtrlRequest request, CroppedTextTask callback) {
		this.request = request;
		this.callback = callback;
	}
	
	@Override
	public final void onError(String error) {
		request.error = error;
		callback.onRequestCompleted(false);
	}

	@Override
	public final void onSuccess(Object result) {
		request.result = result;
		callback.onRequestCompleted(true);
	}
}
