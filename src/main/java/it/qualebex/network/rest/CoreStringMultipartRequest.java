/*
 * Multipart request that hands the reply text unparsed to a CoreResponseListener, after checking
 * whether a JSON object body reports an expired guest token.
 */
package it.qualebex.network.rest;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import it.qualebex.qualebex.ui.fragments.blocks.NodeTextVisitor;
import it.qualebex.network.rest.multipart.FileData;
import it.qualebex.network.rest.multipart.MultipartRequest;
import it.qualebex.network.uielements.CoreActivity;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CoreStringMultipartRequest extends MultipartRequest {

    public final CoreResponseListener<String> listener;
    public final CoreActivity.OnRefreshToken refreshToken;


    public CoreStringMultipartRequest(int method, String url, Map<String, String> headers, Map<String, String> parameters, Map<String, FileData> fileData, CoreResponseListener<String> listener, final CoreActivity.OnRefreshToken refreshToken) {
        super(method, url, headers, parameters, fileData, new NodeTextVisitor(listener), refreshToken);
        this.listener = listener;
        this.refreshToken = refreshToken;
    }

    @Override
    public void deliverResponse(NetworkResponse r) {
        // Nothing is parsed here, so any body reaches onSuccess. The text uses the platform
        // default charset, while the token check below uses the charset from the headers, or utf-8
        // when none is given.
        listener.onResponse(new String(r.data));
    }

    @Override
    public Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        String responseString;
        try {
            responseString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            if(refreshToken.isGuestTokenExpired(new JSONObject(responseString))) {
                // The refresh hook gets this same request, and this attempt ends with a
                // LOGIN_ERROR ParseError instead of a delivered body.
                refreshToken.onRefreshToken(this);
                return Response.error(new ParseError(new Exception ("LOGIN_ERROR")));
            }
        } catch(UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch(JSONException je) {
            // A body that is not a JSON object, such as a web page, is no token answer.
        }
        // Stored before the super parse, so getResultHeaders already returns them when onSuccess
        // runs.
        listener.setResHeaders(response.headers);
        return super.parseNetworkResponse(response);
    }
}
