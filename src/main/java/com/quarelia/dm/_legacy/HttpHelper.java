package com.quarelia.dm._legacy;

import java.io.IOException;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the clients of map web services that answer in JSON: sends one request and reads the answer as a JSON object.
 */
abstract class HttpHelper {

	/**
	 * Sends the request with the parameters in its query string and the given headers, and answers the JSON object of the
	 * reply. A reply other than 200 raises an IOException with the reply's text, as {@link OAuthRestClient} does.
	 */
	static JSONObject executeRequest(final HttpVerb verb, final String url, final List<NameValuePair> parameters,
			final List<NameValuePair> headers) throws IOException, JSONException {
		final HttpMethod request;
		switch (verb) {
			case POST:
				request = new PostMethod(url);
				break;
			case PUT:
				request = new PutMethod(url);
				break;
			case DELETE:
				request = new DeleteMethod(url);
				break;
			default:
				request = new GetMethod(url);
				break;
		}
		try {
			if (parameters != null && !parameters.isEmpty()) {
				request.setQueryString(parameters.toArray(new NameValuePair[0]));
			}
			if (headers != null) {
				for (final NameValuePair header : headers) {
					request.addRequestHeader(header.getName(), header.getValue());
				}
			}
			final int status = new HttpClient().executeMethod(request);
			final String body = request.getResponseBodyAsString();
			if (status != 200) {
				throw new IOException(body);
			}
			return new JSONObject(body);
		} finally {
			request.releaseConnection();
		}
	}
}
