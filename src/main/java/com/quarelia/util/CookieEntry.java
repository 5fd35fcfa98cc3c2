package com.quarelia.util;

/**
 * An option of a {@link CookieJar} as it was given, with its value.
 */
public class CookieEntry {

	public final Cookie3 cookie;

	public final String value;

	public CookieEntry(final Cookie3 cookie, final String value) {
		this.cookie = cookie;
		this.value = value;
	}
}
