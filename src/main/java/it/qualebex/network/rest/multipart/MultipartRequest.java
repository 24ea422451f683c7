/*
 * Builds a multipart/form-data body from text fields, then file parts, and returns the raw network
 * reply for the subclass to parse. Volley calls getBody, which writes every part behind a shared
 * boundary and closes the body. getBodyContentType declares that same boundary, so the two must
 * stay in step. The reply is wrapped untouched with its cache headers. The subclass's
 * deliverResponse then parses it. The token-refresh callback is only stored here for subclasses.
 */
package it.qualebex.network.rest.multipart;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import it.qualebex.network.uielements.CoreActivity;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * Request whose body, when it has parameters or files, is sent as multipart/form-data; the raw
 * response is handed to the subclass, which parses it.
 */
public abstract class MultipartRequest extends Request<NetworkResponse> {

	/**
	 * Made once, from the clock, when the class loads, so every request in the process uses the
	 * same boundary. For example, a load at millisecond 1000 gives "qualebex-1000".
	 */
	private static final String BOUNDARY = "qualebex-" + System.currentTimeMillis();

	public final Map<String, String> headers;
	public final Map<String, String> parameters;
	public final Map<String, FileData> files;
	public final CoreActivity.OnRefreshToken onRefreshToken;

	public MultipartRequest(int method, String url, Map<String, String> headers, Map<String, String> parameters, Map<String, FileData> files, Response.ErrorListener errorListener, CoreActivity.OnRefreshToken onRefreshToken) {
		super(method, url, errorListener);
		this.headers = headers;
		this.parameters = parameters;
		this.files = files;
		this.onRefreshToken = onRefreshToken;
	}

	@Override
	public Map<String, String> getHeaders() {
		return headers == null ? Collections.emptyMap() : headers;
	}

	@Override
	public String getBodyContentType() {
		// Returned even for requests with no body.
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public byte[] getBody() {
		// With neither map given, such as a plain GET, no body is sent at all.
		if (parameters == null && files == null) return null;
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (parameters != null) {
			for (Map.Entry<String, String> p : parameters.entrySet()) {
				// Each field becomes one part. For example, new_password=x writes --boundary,
				// CRLF, Content-Disposition: form-data; name="new_password", a blank line, then x
				// and CRLF.
				write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + p.getKey() + "\"\r\n\r\n" + p.getValue() + "\r\n");
			}
		}
		if (files != null) {
			for (Map.Entry<String, FileData> f : files.entrySet()) {
				FileData file = f.getValue();
				write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + f.getKey() + "\"; filename=\"" + file.fileName
						+ "\"\r\nContent-Type: " + file.mimeType + "\r\n\r\n");
				// The file bytes go in as they are, with no encoding. The CRLF that follows ends
				// the part before the next boundary.
				body.write(file.content, 0, file.content.length);
				write(body, "\r\n");
			}
		}
		// The closing delimiter ends with two dashes. It is written even when both maps are empty,
		// so that body is this line alone.
		write(body, "--" + BOUNDARY + "--\r\n");
		return body.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String text) {
		// All header and field text is encoded as UTF-8.
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		out.write(bytes, 0, bytes.length);
	}

	/**
	 * Public, so that the request sent again after a token refresh can hand its reply to this one.
	 */
	@Override
	public abstract void deliverResponse(NetworkResponse response);

	@Override
	public Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
		// Parsing is left to deliverResponse. Here the reply is only paired with a cache entry
		// built from its headers.
		return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
	}
}
