/*
 * Holds one set of request credentials, either a token or a username and password, and writes them
 * as headers onto an Apache HttpRequestBase or an HttpURLConnection. The factory methods fix the
 * credential kind, and that kind picks the branch in applyAuthHeaders and in encodeCredentials.
 * Header names and fixed values come from a string table that the static initializer fills in two
 * blocks.
 */
package com.quarelia;

import java.net.HttpURLConnection;

import org.apache.http.client.methods.HttpRequestBase;

import com.quarelia.util.TextUtils;

public final class AuthCredentials {

	/**
	 * Only the fields matching this kind are set; the factories leave the others null.
	 */
	public final AuthType authType;

	private final String token;
	private final String username;
	private final String password;

	private static final String[] STRINGS;

	static {
		String[] strings = new String[9];
		// The second block starts at the index the first block returns, so both share one 9-slot
		// array.
		int count = decodeStrings("", 74, strings, 0);
		decodeStrings("", 90, strings, count);
		STRINGS = strings;
	}

	// Unpacks one masked block of the string table; every entry after the first is preceded by its length
	private static int decodeStrings(String packed, int seed, String[] target, int start) {
		if (packed.isEmpty()) return start;
		final int[] mask = {109, 113, 55, 69, 121, 12, 113};
		int index = start;
		int length = 4;
		int pos = 0;
		while (true) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				// The key cycles through the 7-entry mask, so the key for character 8 with seed 74
				// is 74 ^ mask[1] = 74 ^ 113 = 59.
				chars[j] = (char) (chars[j] ^ (seed ^ mask[j % 7]));
			}
			target[index++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length()) {
				return index;
			}
			// The length is the character's numeric value, so one entry can hold up to 65535
			// characters.
			length = packed.charAt(pos);
			pos++;
		}
	}

	private AuthCredentials(AuthType authType, String token, String username, String password) {
		this.authType = authType;
		this.token = token;
		this.username = username;
		this.password = password;
	}

	private String encodeCredentials() {
		// Only username/password credentials can be encoded; a token instance fails here.
		if (authType != AuthType.USERNAME_AND_PWD) {
			throw new IllegalStateException();
		}

		// If either part is empty this returns null, and applyAuthHeaders then sets no header at
		// all.
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
			try {
				return com.quarelia.util.AuthTokens.create(username, password, STRINGS[1]);
			} catch (com.quarelia.util.ContextualIOException e) {
				// The checked exception becomes a runtime one, so neither applyAuthHeaders
				// overload has to declare it.
				throw com.quarelia.util.ErrorLogger.toRuntime(e);
			}
		} else {
			return null;
		}
	}

    public void applyAuthHeaders(final HttpRequestBase request) {
		if (authType == AuthType.TOKEN) {
			// A null token still sends the header, with an empty value.
			request.setHeader(STRINGS[6], token != null ? token : "");
		} else if (authType == AuthType.USERNAME_AND_PWD) {
			final String auth = encodeCredentials();
			if (auth != null) {
				request.setHeader(STRINGS[2], auth);
				request.setHeader(STRINGS[3], STRINGS[7]);
			}
		} else {
			throw new IllegalStateException();
		}
	}

	/**
	 * Takes the same branches as the HttpRequestBase overload, but its header names and values
	 * come from other table slots.
	 */
	public void applyAuthHeaders(HttpURLConnection request) {
		if (authType == AuthType.TOKEN) {
			request.setRequestProperty(STRINGS[4], token != null ? token : "");
		} else if (authType == AuthType.USERNAME_AND_PWD) {
			final String auth = encodeCredentials();
			if (auth != null) {
				request.setRequestProperty(STRINGS[8], auth);
				request.setRequestProperty(STRINGS[5], STRINGS[0]);
			}
		} else {
			throw new IllegalStateException();
		}
	}

	public static AuthCredentials forToken(final String token) {
		return new AuthCredentials(AuthType.TOKEN, token, null, null);
	}

	public static AuthCredentials forUsernamePassword(final String username, final String password) {
		return new AuthCredentials(AuthType.USERNAME_AND_PWD, null, username, password);
	}
}
