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

	/** How many requests RequestBodyBuilder has built; none until it counts one. */
	private static int counter;

	/** A flag of the request builders; 0 unless set. */
	private static int flag;

	static int getCounter() {
		return counter;
	}

	static void setCounter(int value) {
		counter = value;
	}

	static int getFlag() {
		return flag;
	}

	/** The key that a model's request for a user is made under: the model and the user, joined by a colon. */
	static String getKey(String modelId, String user) {
		return modelId + ":" + user;
	}

	/** The name that a request names its model by: the model's id. */
	static String getName(String modelId, String user) {
		return modelId;
	}

	/** The label of a request: the user it is made for. */
	static String getLabel(String modelId, String user) {
		return user;
	}

	/** The scope a request is asked in: the model for that user ({@link #getKey}). */
	static String getScope(String modelId, String user) {
		return getKey(modelId, user);
	}

	/** A stable identifier of a model and user: the hex SHA-256 of their key. */
	static String getIdentifier(String modelId, String user) {
		try {
			final byte[] digest = MessageDigest.getInstance("SHA-256").digest(getKey(modelId, user).getBytes(StandardCharsets.UTF_8));
			final StringBuilder hex = new StringBuilder();
			for (final byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Whether the two values are the same, compared in constant time. */
	static boolean sameValue(String value, String expected) {
		if (value == null || expected == null) {
			return false;
		}
		return MessageDigest.isEqual(value.getBytes(StandardCharsets.UTF_8), expected.getBytes(StandardCharsets.UTF_8));
	}
}
