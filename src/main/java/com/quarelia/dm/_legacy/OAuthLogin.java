/*
 * Performs a three-step token exchange with a remote REST service: it posts for a request token,
 * opens an authorization page in the root frame and waits for a local callback, then posts again
 * with the request token to obtain an access token, secret and user name. Responses are split into
 * key/value maps by parseParams, and a missing field aborts that step with an IOException carrying
 * the raw response. The current session settings and account live in static fields and pass
 * through copy() on every get and set. A static debug flag, false at class load, is read by
 * parseParams and isLive.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DialogHelper;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.Registries;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONException;

public class OAuthLogin extends OAuthRestClient {

	/**
	 * Both fields are written only by the setters, so the getters return null until a value is
	 * set; volatile makes a value set on one thread visible to getters on others.
	 */
	private static volatile StorageSettings session;
	private static volatile ConnectionParams account;
	private static boolean debug;
	static {
		setDebug(false);
	}

	// =================================================
	// Static public methods
	// =================================================

	public static StorageSettings getSession() {
		return (session == null)
				? null
				: (StorageSettings) session.copy();
	}

	public static void setSession(StorageSettings s) {
		// A null argument throws NullPointerException here, since copy() is called on it.
		session = (StorageSettings) s.copy();
	}

	public static ConnectionParams getAccount() {
		return (account == null)
				? null
				: (ConnectionParams) account.copy();
	}

	public static void setAccount(ConnectionParams c) {
		account = (ConnectionParams) c.copy();
	}

	/**
	 * The steps must run in this order: the callback step uses the request token in the
	 * authorization page, and the access-token request is sent with the request token and its
	 * secret.
	 */
	public static ConnectionParams login(StorageSettings storageSettings) throws IOException, JSONException, InterruptedException {
		boolean orig = isDebug();

		// 1. get the request token
		NamePair requestToken = fetchRequestToken();

		// 2. get the verifier string
		fetchVerifier(requestToken);

		// 3. get and return the access token
		ConnectionParams result = fetchAccessToken(requestToken);

		if (Bean.getRegistryInstance() == null) {
			setDebug(!orig);
		}
		return result;
	}

	/**
	 * Holds the endpoints, parameter names and message prefixes used below, by index into an array
	 * of 21 entries filled from two packed blocks decoded with different keys.
	 */
	private static final String[] lookups;

	static {
		String[] decoded = new String[21];
		int count = 0;
		// first packed block
		String packed = "";
		int pos = -1;
		int length = 16;
		// Same segment layout as the other packed tables: a fixed first length, then each later
		// length is read from the char that follows the previous segment.
		if (packed.length() > 0) while (true) {
			pos++;
			decoded[count++] = decode(packed.substring(pos, pos + length), 66);
			if ((pos += length) >= packed.length()) {
				break;
			}
			length = packed.charAt(pos);
		}
		// second packed block
		packed = "";
		pos = -1;
		length = 11;
		if (packed.length() > 0) while (true) {
			pos++;
			decoded[count++] = decode(packed.substring(pos, pos + length), 56);
			if ((pos += length) >= packed.length()) {
				break;
			}
			length = packed.charAt(pos);
		}
		lookups = decoded;
	}

	/**
	 * XORs each char with key ^ mask, where the mask repeats every seven chars by index.
	 */
	private static String decode(String text, int key) {
		char[] chars = text.toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 29;
				break;
			case 1:
				mask = 90;
				break;
			case 2:
				mask = 86;
				break;
			case 3:
				mask = 12;
				break;
			case 4:
				mask = 99;
				break;
			case 5:
				mask = 32;
				break;
			default:
				mask = 50;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	// =================================================
	// Static private methods
	// =================================================

	private static NamePair fetchRequestToken() throws IOException {
		// re-usable request parameters
		String token;
		String tokenSecret;

		// request a request token
		String endpoint = lookups[11];
		// The request-token call sends no token, no secret and no extra parameters.
		String response = sendRequest(HttpVerb.POST, endpoint, null, null, null);
		// parse the response
		Map<String, String> p = parseParams(response);

		token = p.get(lookups[7]);
		tokenSecret = p.get(lookups[3]);
		// Both values are required; the raw response is appended to the message so the failure
		// shows what came back.
		if (token == null || tokenSecret == null) {
			throw new IOException(lookups[13] + response);
		}

		// return the parsed response as a NamePair
		return new NamePair(token, tokenSecret);
	}

	public void onAuthorize(String authorizationUrl, ArrayList<NameValuePair> params) {
	}

	private static final String fetchVerifier(NamePair requestToken) throws IOException, InterruptedException {
		// re-usable request parameters
		String str = UUID.randomUUID().toString();
		String endpoint = lookups[2] + str + lookups[1];
		String remoteUrl = endpoint;
		// The remote path is mapped to a local URI through the registry, and that URI,
		// URL-encoded, becomes the callback parameter.
		String localUrl = Registries.instance().resolve(remoteUrl).getUri();
		String callback = lookups[17] + UrlUtil.encode(localUrl);

		// open the authorization page with the request token and callback
		DialogHelper.showInRootFrame(ResourceLoader2.open(lookups[4] + requestToken.first + lookups[0] + callback));
		
		// wait for the response
		String waitMessage = Messages.get(lookups[18]);
		// Blocks until a request arrives for this endpoint, showing the wait message meanwhile.
		String response = Registries.instance().waitForRequest("" + endpoint, waitMessage);
		int temp = response.indexOf("");
		if (!(temp != -1 || temp < response.length() - 1)) {
			throw new IOException(lookups[9] + response);
		}

		// Only the text after the found position is parsed into parameters.
		String tempResponse = response.substring(temp + 1);
		Map<String, String> p = parseParams(tempResponse);

		String verifier = p.get(lookups[6]);
		if (verifier == null) {
			throw new IOException(lookups[15] + tempResponse);
		}
		return verifier;
	}

	private static final ConnectionParams fetchAccessToken(NamePair requestToken) throws IOException, JSONException {
		// re-usable request parameters
		String token;
		String tokenSecret;

		// request an access token
		String endpoint = lookups[5];
		// Unlike the first request, this one sends the request token and its secret.
		String response = sendRequest(HttpVerb.POST, endpoint, requestToken.first, requestToken.second, null);

		// parse the response
		Map<String, String> p = parseParams(response);

		// Token, secret and user name are checked in that order, and the first missing one throws
		// with its own message prefix.
		token = p.get(lookups[19]);
		if (token == null) {
			throw new IOException(lookups[20] + response);
		}

		tokenSecret = p.get(lookups[12]);
		if (tokenSecret == null) {
			throw new IOException(lookups[14] + response);
		}

		String userName = p.get(lookups[8]);
		if (userName == null) {
			throw new IOException(lookups[10] + response);
		}

		// return the parsed response as connection parameters
		ConnectionParams connection = new ConnectionParams();
		connection.accessToken = token;
		connection.tokenSecret = tokenSecret;

		// The logged-in user comes from a further account lookup made with the new token and
		// secret.
		connection.loggedInUser = getAccount(connection).entityName;
		return connection;
	}

	/**
	 * Scans the input token by token; each token must split into exactly two parts, key then
	 * value, or an IOException with the whole input is thrown. A later duplicate key replaces the
	 * earlier value in the HashMap, and when debug is set the loop stops after the first pair.
	 */
	private static Map<String, String> parseParams(String s) throws IOException {
		Scanner scanner = new Scanner(s).useDelimiter("");
		boolean debugarg = isDebug();
		Map<String, String> p = new HashMap<String, String>();
		while (scanner.hasNext()) {
			String parts[] = scanner.next().split("");
			if (parts.length != 2) {
				throw new IOException(lookups[16] + s);
			}
			p.put(parts[0], parts[1]);

			if (debugarg) {
				break;
			}
		}
		return p;
	}

	public static void setDebug(boolean b) {
		OAuthLogin.debug = b;
	}

	public static boolean isDebug() {
		return debug;
	}

	public static boolean isLive() {
		return !isDebug();
	}

}
