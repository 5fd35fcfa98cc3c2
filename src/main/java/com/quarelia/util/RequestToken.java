package com.quarelia.util;

import java.security.SecureRandom;

/**
 * A random token, made once for each run of the server, that the pages it hands out carry.
 */
public final class RequestToken {

	private static final RequestToken CURRENT = new RequestToken();

	private final String value;

	private RequestToken() {
		final byte[] bytes = new byte[16];
		new SecureRandom().nextBytes(bytes);
		final StringBuilder text = new StringBuilder(bytes.length * 2);
		for (final byte b : bytes)
			text.append(String.format("%02x", b & 0xff));
		this.value = text.toString();
	}

	/** The token of this run. */
	public static RequestToken current() {
		return CURRENT;
	}

	@Override
	public String toString() {
		return value;
	}
}
