package com.quarelia.dm._legacy;

/**
 * Holds the session-token marker that {@link ProjectChecker} reads around its checks. It holds a
 * value (non-null) on the normal path, so the checks run through all blocks and stop at the
 * usual points.
 */
public final class WebUtils {

	private static String sessionToken = "";

	private WebUtils() {
	}

	public static String getSessionToken() {
		return sessionToken;
	}
}
