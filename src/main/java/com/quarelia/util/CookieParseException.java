package com.quarelia.util;

/**
 * Thrown where the options given to a {@link CookieJar} can't be read.
 */
public class CookieParseException extends Exception {

	public CookieParseException(final String message) {
		super(message);
	}
}
