package it.qualebex.network;

import it.qualebex.qualebex.ui.utils.videoplayer.CroppedTextTask;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Esegue una serie di chiamate al CoreController e, quando tutte sono finite, chiama il listener {@link MultipleCoreRequestsResponse#onAllFinished(boolean)}.
 *
 * @see CoreController
 * @see MultipleCoreRequestsResponse
 */
public class MultipleCoreRequests {

	public boolean finished = false;
	public int finishedCount = 0;

	public final List<CtrlRequest> requests;

	/**
	 * I parametri sono tutti oggetti di tipo {@link CtrlRequest}, che, in ordine, rappresentano:
	 * <ol>
	 * 	<li>il controller sulle quali vengono eseguite
	 * 	<li>il metodo richiamato
	 * 	<li>gli argomenti
	 * </ol>
	 */
	public MultipleCoreRequests(CtrlRequest<?>... reqs) {
		// The list is backed by the given array, so its size is fixed.
		requests = Arrays.asList(reqs);
	}

	public void start(MultipleCoreRequestsResponse resp) {
		try {
			for (int i=0; i<requests.size(); i++) {
				// Each request gets its own callback object built with the value 2, this
				// aggregator and the final listener.
				CtrlRequest.dispatch(requests.get(i), new CroppedTextTask(2, this, resp));
			}
		}catch (InvocationTargetException | IllegalAccessException e) {
			// A failure while invoking one request stops the loop; requests already dispatched
			// keep running.
			throw new IllegalStateException(e);
		}
	}

	public interface MultipleCoreRequestsResponse {
		void onAllFinished(boolean error);
	}

	public static class CtrlRequest<T> {

		public final CoreController controller;
		public final Method method;
		public final ArrayList listeners = new ArrayList();
		public Object result;
		public String error;

		@SuppressWarnings("unchecked")
		public CtrlRequest(final CoreController<?> controller, final String methodName, final Object... listeners) {
			this.listeners.addAll(Arrays.asList(listeners));
			// the target method takes the given arguments followed by a ParsedResponse
			Class[] params = new Class[listeners.length+1];
			// Lookup uses the runtime class of each argument, so a method declared with a
			// supertype or primitive parameter is not found, and a null argument throws here.
			for (int i=0; i<listeners.length; i++) params[i] = listeners[i].getClass();
			// The last parameter must be declared exactly as ParsedResponse, not a subtype.
			params[params.length-1] = CoreController.ParsedResponse.class;

			Method method = null;
			try {
				method = controller.getClass().getMethod(methodName, params);
			} catch (NoSuchMethodException e) {
				throw new IllegalStateException(e);
			}
			this.method = method;
			this.controller = controller;
		}

		@SuppressWarnings("unchecked")
		public static void dispatch(CtrlRequest req, CroppedTextTask callback) throws IllegalAccessException, InvocationTargetException {
			// Adding the callback to listeners means dispatching the same request twice passes two
			// callbacks and fails to match the method.
			req.listeners.add(new CtrlRequestCallback(req, callback));
			req.method.invoke(req.controller, req.listeners.toArray());
		}

		public T getResult() {
			// Unchecked cast; a wrong T only fails where the caller uses the value.
			return (T)result;
		}

		public String getError() {
			return error;
		}
	}
}
