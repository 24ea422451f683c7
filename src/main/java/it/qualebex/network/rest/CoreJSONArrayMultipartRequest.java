/*
 * Multipart request whose JSON array reply reaches a CoreResponseListener. Before delivery, the
 * body is checked for an expired guest token, which starts a refresh and fails this attempt.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoreJSONArrayMultipartRequest extends MultipartRequest {
	
	public final CoreResponseListener<JSONArray> listener;
	public final CoreActivity.OnRefreshToken refreshToken;


	public CoreJSONArrayMultipartRequest(int method, String url, Map<String, String> headers, Map<String, String> parameters, Map<String, FileData> fileData, CoreResponseListener<JSONArray> listener, final CoreActivity.OnRefreshToken refreshToken) {
		super(method, url, headers, parameters, fileData, new NodeTextVisitor(listener), refreshToken);
		this.listener = listener;
		this.refreshToken = refreshToken;
	}

	@Override
	public void deliverResponse(NetworkResponse r) {
		try {
			// Decodes the raw bytes with the platform default charset. A body that is not a JSON
			// array goes to onError as a ParseError, while onResponse itself turns a JSONException
			// from onSuccess into onError.
			listener.onResponse(new JSONArray(new String(r.data)));
		} catch (JSONException e) {
			listener.onError(new ParseError(e));
		}
	}
	
	@Override
	public Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
		String responseString;
		try {
			responseString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
			// The body is parsed as a JSON object only for this check, so an array body throws a
			// JSONException and goes straight on to header storage.
			if(refreshToken.isGuestTokenExpired(new JSONObject(responseString))) {
				refreshToken.onRefreshToken(this);
				return Response.error(new ParseError(new Exception ("LOGIN_ERROR")));
			}
		} catch(UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch(JSONException je) {
			// An array body is no token answer.
		}
		// Headers are stored before the super parse, so they are on the listener when
		// deliverResponse runs.
		listener.setResHeaders(response.headers);
		return super.parseNetworkResponse(response);
	}
}
