package com.quarelia.entity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Checks of the values of a token request ({@link TokenEndpoint2}).
 */
final class RequestHelper {

	private RequestHelper() {
	}

	/** Whether the access policy is asked about a token: only where it is used for a system (a host is given). */
	static boolean needsCheck(String host) {
		return host != null && !host.trim().isEmpty();
	}

	/** Whether the two values are the same, compared in constant time. */
	static boolean sameValue(String value, String expected) {
		if (value == null || expected == null) {
			return false;
		}
		return MessageDigest.isEqual(value.getBytes(StandardCharsets.UTF_8), expected.getBytes(StandardCharsets.UTF_8));
	}
}
