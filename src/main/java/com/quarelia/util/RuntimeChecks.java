package com.quarelia.util;

/**
 * Whether the runtime checks that raise a logger's level in debug mode (CacheReader) are held back for now (normally
 * not).
 */
public final class RuntimeChecks {

	private static volatile boolean suppressed;

	private RuntimeChecks() {
	}

	public static boolean isSuppressed() {
		return suppressed;
	}

	public static void setSuppressed(boolean value) {
		suppressed = value;
	}
}
