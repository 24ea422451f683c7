package it.qualebex.qualebex.core.rest;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import it.qualebex.network.rest.multipart.MultipartRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley request that fails on a "success" flag of "false" and reports response headers to the
 * token listener before succeeding.
 */
public final class ParsedJsonRequest extends Request {
    public final TokenRefreshListener refreshListener;

    /**
     * The reply goes to the request that failed for the expired token, whose listener waits for it.
     */
    @Override
    public void deliverResponse(Object obj) {
        ((MultipartRequest) this.refreshListener.originalRequest).deliverResponse((NetworkResponse) obj);
    }

    public ParsedJsonRequest(TokenRefreshListener refreshListener, int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.refreshListener = refreshListener;
    }

    /**
     * The form of the request that failed, such as a password kept out of the URL, goes again.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        return this.refreshListener.originalRequest.getBody();
    }

    @Override
    public String getBodyContentType() {
        return this.refreshListener.originalRequest.getBodyContentType();
    }

    @Override
    public Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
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
            // The raw reply is delivered, so the original request reads it as it reads its own.
            return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
