package com.quarelia.dm._legacy;

import com.quarelia.OAuthClientSettings;
import com.quarelia.ByteArrayBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;

public class OAuthClient {

	private static String marker;
	private static final String[] STRINGS;

	private static final int[] KEY_TABLE = { 103, 88, 10, 30, 35, 122, 108 };

	static {
		String[] decoded = new String[19];
		int count = 0;
		setMarker((String) null);
		count = decodeChunks("", '"', 90, decoded, count);
		decodeChunks("", '\u0005', 56, decoded, count);
		STRINGS = decoded;
	}

	/** Decodes length-prefixed chunks of {@code data} into {@code out}, returning the new count. */
	private static int decodeChunks(String data, char firstLength, int key, String[] out, int count) {
		int length = data.length();
		int chunkLength = firstLength;
		int pos = -1;
		if (data.length() == 0) return count;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ KEY_TABLE[j % 7]));
				j++;
			} while (j < chars.length);
			out[count++] = new String(chars).intern();
			if ((pos += chunkLength) >= length) {
				return count;
			}
			chunkLength = data.charAt(pos);
		}
	}

	public static OAuthCredentials authorize(OAuthClientSettings consumer) throws Exception {
		String callbackPath = STRINGS[17] + UUID.randomUUID().toString() + STRINGS[9];
		com.quarelia.util.res.CallbackUrl callbackUrl = com.quarelia.util.CallbackServer.getInstance().register(callbackPath);
		OAuthRequestToken requestToken = fetchRequestToken(consumer, STRINGS[0] + callbackUrl);
		OAuthCredentials accessToken = exchangeRequestToken(consumer, requestToken,
				waitForVerifier(requestToken, callbackPath));
		if (com.quarelia.bean.BeanContext.getCurrent() == null) {
			setMarker("");
		}
		return accessToken;
	}

	private static OAuthRequestToken fetchRequestToken(OAuthClientSettings consumer, String callbackParameter) throws Exception {
		List<NameValuePair> params = new ArrayList<>();
		params.add(new NameValuePair(STRINGS[3], callbackParameter));
		String url = STRINGS[2];
		Map<String, String> response = parseResponse(request(HttpVerb.POST, url, params, consumer, null, null));
		String first = response.get(STRINGS[5]);
		String second = response.get(STRINGS[10]);
		return new OAuthRequestToken(first, second);
	}

	private static String waitForVerifier(OAuthRequestToken requestToken, String callbackPath)
			throws IOException, InterruptedException {
		try {
			com.quarelia.Browser.open(com.quarelia.util.res.Urls.parse(STRINGS[15] + requestToken.token));
			String prompt = com.quarelia.util.Messages.get(STRINGS[16]);
			String callbackRequest = com.quarelia.util.CallbackServer.getInstance().awaitRequest("" + callbackPath, prompt);
			int separator = callbackRequest.indexOf("");
			// The callback has to carry parameters after the separator
			if (separator == -1 || separator >= callbackRequest.length() - 1) {
				throw new IOException(STRINGS[6] + callbackRequest);
			}
			return parseResponse(callbackRequest.substring(separator + 1)).get(STRINGS[7]);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	private static OAuthCredentials exchangeRequestToken(OAuthClientSettings consumer, OAuthRequestToken requestToken,
			String verifier) throws Exception {
		return requestAccessToken(consumer, requestToken.token, requestToken.tokenSecret, verifier, null);
	}

	public static OAuthCredentials refreshAccessToken(OAuthClientSettings consumer, OAuthCredentials accessToken)
			throws Exception {
		return requestAccessToken(consumer, accessToken.accessToken, accessToken.tokenSecret, null,
				accessToken.sessionHandle);
	}

	private static OAuthCredentials requestAccessToken(OAuthClientSettings consumer, String token, String tokenSecret,
			String verifier, String sessionHandle) throws Exception {
		List<NameValuePair> params = new ArrayList<>();
		if (verifier != null) {
			params.add(new NameValuePair(STRINGS[8], verifier));
		}
		if (sessionHandle != null) {
			params.add(new NameValuePair(STRINGS[13], sessionHandle));
		}
		String url = STRINGS[14];
		Map<String, String> response = parseResponse(request(HttpVerb.GET, url, params, consumer, token, tokenSecret));
		String accessToken = response.get(STRINGS[4]);
		String secret = response.get(STRINGS[18]);
		String handle = response.get(STRINGS[11]);
		return new OAuthCredentials(accessToken, secret, handle);
	}

	public static String request(HttpVerb verb, String url, List<NameValuePair> params, OAuthClientSettings consumer,
			String token, String tokenSecret) throws Exception {
		String currentMarker = getMarker();
		InputStream stream = null;
		try {
			stream = open(verb, url, params, consumer, token, tokenSecret);
			com.quarelia.util.InputStreamWrapper in = new com.quarelia.util.InputStreamWrapper(stream);
			ByteArrayBuilder buffer = new ByteArrayBuilder(10240);
			int read = in.read();
			while (read != -1) {
				buffer.write((byte) read);
				read = in.read();
				if (currentMarker != null) {
					break;
				}
			}
			return buffer.toString(com.quarelia.util.Charsets.UTF8Default);
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static InputStream open(HttpVerb verb, String url, List<NameValuePair> params, OAuthClientSettings consumer,
			String token, String tokenSecret) throws Exception {
		String currentMarker = getMarker();
		StringBuilder query = new StringBuilder();
		if (params.size() > 0) {
			int i = 0;
			do {
				if (i >= params.size()) {
					break;
				}
				if (i != 0) {
					query.append("");
				}
				NameValuePair pair = params.get(i);
				query.append(pair.getName());
				query.append("");
				query.append(com.quarelia.util.UrlUtil.encode(pair.getValue()).replace("", STRINGS[1]));
				i++;
			} while (currentMarker == null);
		}
		HttpClient client = new HttpClient();
		HttpMethod method;
		if (verb == HttpVerb.POST) {
			method = HttpMethods.createPost(url);
			if (currentMarker != null) {
				method = HttpMethods.createGet(url);
			}
		} else {
			method = HttpMethods.createGet(url);
		}
		method.setQueryString(query.toString());
		new OAuthSigner(consumer.clientID, consumer.clientSecret, url, query.toString()).sign(method);
		int status = client.executeMethod(method);
		if (status != 200) {
			throw new IOException(method.getResponseBodyAsString());
		}
		return method.getResponseBodyAsStream();
	}

	private static Map<String, String> parseResponse(String response) throws IOException {
		String currentMarker = getMarker();
		Scanner scanner = new Scanner(response).useDelimiter("");
		Map<String, String> values = new HashMap<>();
		while (scanner.hasNext()) {
			String[] parts = scanner.next().split("");
			if (parts.length != 2) {
				throw new IOException(STRINGS[12] + response);
			}
			values.put(parts[0], parts[1]);
			if (currentMarker != null) {
				break;
			}
		}
		return values;
	}

	public static void setMarker(String marker) {
		OAuthClient.marker = marker;
	}

	public static String getMarker() {
		return marker;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
