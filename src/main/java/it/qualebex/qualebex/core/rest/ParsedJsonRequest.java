package it.qualebex.qualebex.core.rest;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley request that fails on a "success" flag of "false" and reports response headers to the
 * token listener before succeeding.
 */
public final class ParsedJsonRequest extends Request {
    public final TokenRefreshListener refreshListener;

    @Override
    public void deliverResponse(Object obj) {
    }

    public ParsedJsonRequest(TokenRefreshListener refreshListener, int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.refreshListener = refreshListener;
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            JSONObject jsonResponse = new JSONObject(json);
            // Any value of "success" other than "false", including a missing key, is treated as
            // success.
            if (jsonResponse.optString("success").equalsIgnoreCase("false")) {
                return Response.error(new ParseError(new Exception(jsonResponse.optString("description"))));
            }
            // Headers are passed on only for successful bodies, never for errors.
            this.refreshListener.setResHeaders(response.headers);
            // The body is parsed again here, so the delivered object is distinct from the one
            // checked above.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
