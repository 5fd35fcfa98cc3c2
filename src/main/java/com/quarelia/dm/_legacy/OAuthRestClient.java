/*
 * Talks to a remote item service over HTTP through Apache Commons HttpClient and signs each call
 * by appending token parameters to its query string. A static initializer fills a string table at
 * class load, and that table supplies the URL prefixes, the JSON key and the query pieces used
 * later. Public methods build a URL from a table prefix, the locator's urlPart and the encoded
 * item path, then go through sendRequest or openStream to executeRequest, which signs and runs the
 * call. JSON replies become Account or RemoteItem objects, while downloads hand back the live
 * response body.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ByteSink;
import com.quarelia.ItemPath;
import com.quarelia.NameFilter3;
import com.quarelia.util.Charsets;
import com.quarelia.util.MarkableInputStream;
import com.quarelia.util.ProgressInputStream;
import com.quarelia.util.TaskNode;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.InputStreamRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OAuthRestClient {

	private static final String oauthHeaderName;
	private static final String oauthHeaderValue;
	/**
	 * Filled once by the static initializer and read by index everywhere below, so the index each
	 * method uses must match the table layout.
	 */
	private static final String[] decodedStrings;
	static {
		// Decodes the string table; the second block is decoded with a different key
		final String[] parts = new String[16];
		int idx = 0;
		String s = "";
		int len = s.length();

		int i = -1;
		int size = 15;
		int x = 62;
		boolean lastBlock = false;
		// Each pass XORs one block with the running key x and a position key that repeats every 7
		// chars, then stores the interned result in the next slot of parts.
		if (s.length() > 0) for (;;) {
			final char[] chars = s.substring(++i, i + size).toCharArray();
			int j = 0;
			do {
				chars[j] ^= x ^ ((j % 7 == 0) ? 35 : (j % 7 == 1) ? 81 : (j % 7 == 2) ? 121 : (j % 7 == 3) ? 92 : (j % 7 == 4) ? 86
						: (j % 7 == 5) ? 39 : 120);
				j++;
			} while (j < chars.length);

			parts[idx++] = new String(chars).intern();
			// After a block, the char just past it gives the length of the next block; when the
			// source runs out, the loop switches once to the second source with key 15 and stops
			// when that one is also used up.
			if ((i += size) < len) {
				size = s.charAt(i);
				continue;
			}
			if (lastBlock) {
				break;
			}
			s = "";
			len = s.length();
			size = 15;
			i = -1;
			x = 15;
			lastBlock = true;
		}
		decodedStrings = parts;
		// Both fields are fixed here from table slots 14 and 0 once decoding is done.
		oauthHeaderName = decodedStrings[14];
		oauthHeaderValue = decodedStrings[0];
	}

	public static Account getAccount(final ConnectionParams connection) throws IOException, JSONException {
		final String apiURL = decodedStrings[9];
		final String result = sendRequest(HttpVerb.GET, apiURL, connection.accessToken, connection.tokenSecret, null);
		final JSONObject json = new JSONObject(result);
		return new Account(json);
	}

	public static RemoteItem getItem(final ConnectionParams connection, final ItemLocator authn, final ItemPath remoteKey) throws IOException, JSONException {

		final String type = authn.urlPart;
		final String id = encodeValue(remoteKey.getPathString());
		// The URL is the table prefix, then the locator's urlPart, then the encoded path; a null
		// path string encodes to nothing.
		final String getItemUrl = decodedStrings[7] + type + "" + id;
		final String result = sendRequest(HttpVerb.GET, getItemUrl, connection.accessToken, connection.tokenSecret, null);
		final JSONObject json = new JSONObject(result);
		return new RemoteItem(json);

	}

	public static List<RemoteItem> listItems(final ConnectionParams connection, final ItemLocator authn, final ItemPath remoteKey, final boolean includeVisible, final List<NameFilter3> visibleNames) throws IOException, JSONException {
		final String type = authn.urlPart;
		final String listItemUrl = decodedStrings[4] + type + "" + encodeValue(remoteKey.getPathString());
		final String result = sendRequest(HttpVerb.GET, listItemUrl, connection.accessToken, connection.tokenSecret, null);
		final JSONObject json = new JSONObject(result);
		final JSONArray remote = json.getJSONArray(decodedStrings[6]);
		// Filter choice: includeVisible true always uses VisibleFieldFilter, even if names are
		// given; otherwise a null visibleNames means no filter and every item is kept, and a
		// non-null list filters by those names.
		final ItemFilter filter = includeVisible ? new VisibleFieldFilter() : (visibleNames == null) ? null : new NameFilter2(visibleNames);
		final ArrayList<RemoteItem> list = new ArrayList<RemoteItem>();
		// Items keep the order of the JSON array, and rejected items are dropped.
		for (int i = 0; i < remote.length(); i++) {
			final JSONObject j = remote.getJSONObject(i);
			final RemoteItem ri = new RemoteItem(j);
			if ((filter == null) || filter.accepts(ri)) {
				list.add(ri);
			}
		}
		return list;
	}

	public static InputStream openItemStream(final TaskNode listener, final ConnectionParams connection, final ItemLocator authn, final ItemPath remoteKey) throws IOException {
		final String type = authn.urlPart;
		final String itemUrl = decodedStrings[8] + type;
		final String id = encodeValue(remoteKey.getPathString());
		final String getItemStreamUrl = itemUrl + "" + id;
		// The response stream stays open and belongs to the caller, who must close the returned
		// wrapper.
		final InputStream in = openStream(HttpVerb.GET, getItemStreamUrl, connection.accessToken, connection.tokenSecret, null);
		final ProgressInputStream pin = new ProgressInputStream(in);
		// The listener gets progress updates as the caller reads from the wrapper.
		pin.setListener(listener);
		return pin;
	}

	public static void uploadItem(final TaskNode listener, final ConnectionParams connection, final ItemLocator authn, final Resource resource, final ItemPath remoteKey)
			throws IOException {
		final String type = authn.urlPart;
		final String uploadItemUrl = decodedStrings[12] + type;
		final String id = encodeValue(remoteKey.getPathString());
		final String postItemUrl = uploadItemUrl + "" + id;

		InputStream in = null;
		try {
			in = resource.openStream(listener);
			// resource.getLength() is sent as the declared body length. The reply text is read in
			// full but not used.
			sendRequest(HttpVerb.POST, postItemUrl, connection.accessToken, connection.tokenSecret, null, in, resource.getLength());
		} finally {
			if (in != null) {
				try {
					// A failure while closing is swallowed, so it cannot mask an exception from
					// the upload.
					in.close();
				} catch (final IOException ignore) {
					// Ignored
				}
			}
		}

	}

	/**
	 * Returns one path per item, in list order, taken from each item's segments().
	 */
	public static List<ItemPath> extractKeys(final List<RemoteItem> list) {
		final List<ItemPath> keys = new ArrayList<ItemPath>(list.size());
		for (final RemoteItem item : list) {
			keys.add(item.segments());
		}
		return keys;
	}

	private static String encodeValue(final String remoteKeyString) throws IOException {
		// A null key gives an empty value; otherwise the URL-encoded text gets two further
		// substitutions from the table.
		return (remoteKeyString == null) ? "" : UrlUtil.encode(remoteKeyString).replace("", decodedStrings[3]).replace("", decodedStrings[11]);
	}

	protected static String sendRequest(final HttpVerb method, final String url, final String atoken, final String tokenSecret, final List<NameValuePair> parameters) throws IOException {
		return sendRequest(method, url, atoken, tokenSecret, parameters, null, 0L);
	}

	protected static String sendRequest(final HttpVerb method, final String url, final String atoken, final String tokenSecret, final List<NameValuePair> parameters, final InputStream in, final long length)
			throws IOException {
		String response = null;
		InputStream stream = null;
		try {
			// If openStream throws, stream stays null and the finally block has nothing to close.
			stream = openStream(method, url, atoken, tokenSecret, parameters, in, length);
			final MarkableInputStream dstream = new MarkableInputStream(stream);
			final ByteSink sink = new ByteSink(10240);
			// The body is copied one byte at a time into a sink that starts at 10240 bytes, then
			// decoded as UTF-8 only once the stream ends.
			for (int c = dstream.read(); c != -1; c = dstream.read()) {
				sink.write((byte) c);
			}
			response = sink.decode(Charsets.UTF8);
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (final IOException ignore) {
					// Ignored
				}
			}
		}
		return response;
	}

	protected static InputStream openStream(final HttpVerb method, final String url, final String atoken, final String tokenSecret, final List<NameValuePair> parameters) throws IOException {
		return executeRequest(method, url, atoken, tokenSecret, parameters, null, 0L).getResponseBodyAsStream();
	}

	protected static InputStream openStream(final HttpVerb method, final String url, final String atoken, final String tokenSecret, final List<NameValuePair> parameters, final InputStream in, final long length)
			throws IOException {
		return executeRequest(method, url, atoken, tokenSecret, parameters, in, length).getResponseBodyAsStream();
	}

	protected static HttpMethod executeRequest(final HttpVerb method, final String url, final String atoken, final String tokenSecret, final List<NameValuePair> parameters, final InputStream in, final long length)
			throws IOException {
		// A new HttpClient is made for every call, so no connection state carries over between
		// requests.
		final HttpClient client = new HttpClient();
		final HttpMethod request = (method == HttpVerb.POST) ? HttpMethodFactory.createPost(url) : HttpMethodFactory.createGet(url);
		if (method == HttpVerb.POST) {
			final PostMethod post = (PostMethod) request;
			if (in != null) {
				// Only a POST with a non-null input gets a streamed body; a GET ignores in and
				// length.
				post.setRequestEntity(new InputStreamRequestEntity(in, length));
			}
		}
		if ((parameters != null) && (parameters.size() > 0)) {
			// The caller's parameters must be set before signing, because signRequest reads this
			// query string and appends to it.
			request.setQueryString(parameters.toArray(new NameValuePair[] {}));
		}
		signRequest(request, atoken, tokenSecret);
		final int response = client.executeMethod(request);
		// Any status other than 200 becomes an IOException whose message is the response body; on
		// 200 the method is returned with its body still unread.
		if (response != 200) {
			throw new IOException(request.getResponseBodyAsString());
		} else {
			return request;
		}
	}

	private static void signRequest(final HttpMethod method, final String access_token, final String secret) throws IOException {

		// Appends the authentication parameters to the existing query string
		final StringBuilder baseString = new StringBuilder();
		// The existing query is kept at the front, and the separator is added only when something
		// came before it.
		if (method.getQueryString() != null) {
			baseString.append(method.getQueryString());
		}
		if (baseString.length() > 0) {
			baseString.append("");
		}
		{
			final String key_name = UrlUtil.encode(decodedStrings[1]);
			baseString.append(decodedStrings[13] + key_name);
			// The token parameter is left out when access_token is null, so an unauthenticated
			// call still carries the key name.
			if (access_token != null) {
				final String token = UrlUtil.encode(access_token);
				baseString.append(decodedStrings[5] + token);
			}
		}
		baseString.append(decodedStrings[10]);

		// Signing value: fixed prefix followed by the token secret, if any
		String client_secret = decodedStrings[15];
		// The signing value is the fixed table entry followed directly by the token secret,
		// URL-encoded as a whole with no hashing; with a null secret only the fixed entry is sent.
		if (secret != null) {
			client_secret += secret;
		}

		final String encoded = UrlUtil.encode(client_secret);
		baseString.append(decodedStrings[2] + encoded);

		// This replaces the request's query string with the joined form of all the parts built
		// above.
		method.setQueryString(baseString.toString());
	}

}
