package it.qualebex.qualebex.core.rest;

import com.android.volley.Request;

import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Error listener that, on receiving a fresh token, stores it and replays the original request with
 * the token put into its URL.
 */
public final class TokenRefreshListener extends CoreDefaultErrorResponseListener {
    public final APICtrl controller;
    public final Request originalRequest;
    public final String tokenPlaceholder;

    public TokenRefreshListener(APICtrl controller, StringParsedResponse listener, Request originalRequest, String tokenPlaceholder) {
        super(listener);
        this.controller = controller;
        this.originalRequest = originalRequest;
        this.tokenPlaceholder = tokenPlaceholder;
    }

    @Override
    public void onSuccess(Object response) throws JSONException {
        // Throws JSONException when "response" or "token" is missing.
        String accessToken = ((JSONObject) response).getJSONObject("response").getString("token");
        // The token is saved before the retry so the session already holds it when the retried
        // request runs.
        this.controller.session.refreshToken(accessToken, this.controller.contextHolder.getContext());
        // Every occurrence of the placeholder in the URL is replaced (a request sent before any token
        // was had gets the new one in its query); this listener is reused for the retry, so its
        // headers reach the same listener.
        String url = tokenPlaceholder == null || tokenPlaceholder.isEmpty()
                ? APICtrl.withQuery(this.originalRequest.getUrl().replaceAll("([?&])token=(&|$)", "$1"), "token", accessToken)
                : this.originalRequest.getUrl().replace(this.tokenPlaceholder, accessToken);
        this.controller.request(new ParsedJsonRequest(this, this.originalRequest.getMethod(), url, this.originalRequest.getErrorListener()));
    }
}
