package com.quarelia.entity;

/**
 * The kind of an OpenID Connect provider that {@link OpenIDConnectProviderDescription} describes. No code of the
 * program names one of its values, so it holds none. It also holds the table that the OpenID Connect beans mark
 * their runs with: null until one of them sets it.
 */
public enum ConfigStrings {
	;

	private static String[] strings;

	public static String[] init() {
		return strings;
	}

	public static String[] getStrings() {
		return strings;
	}

	public static void initValues(final String[] values) {
		strings = values;
	}
}
