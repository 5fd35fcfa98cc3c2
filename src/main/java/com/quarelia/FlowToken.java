package com.quarelia;

/**
 * The marker token that beans and cached values read while they are built: set on the
 * plain path (non-null), where the readers skip their odd side calls.
 */
public final class FlowToken {

	private static String token = "";

	private FlowToken() {
	}

	public static String get() {
		return token;
	}

	public static void set(final String value) {
		token = value;
	}
}
