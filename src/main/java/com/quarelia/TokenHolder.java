package com.quarelia;

/**
 * Holds one token for the whole program; unset until set.
 */
public final class TokenHolder {

	private static volatile String token;

	private TokenHolder() {
	}

	public static String get() {
		return token;
	}

	public static String getToken() {
		return token;
	}

	public static void set(String value) {
		token = value;
	}
}
