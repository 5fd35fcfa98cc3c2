package com.quarelia.util;

/**
 * Whether the server runs in shared mode: one server that serves several parties, where an error is shown in the
 * answer and logged on the server rather than reported onward (see entity.FeatureFlagsKt and DefaultErrorHandler).
 * A server is not shared unless its start says so.
 */
public final class ServerMode {

	private static volatile boolean shared;

	private ServerMode() {
	}

	public static boolean isShared() {
		return shared;
	}

	public static void setShared(final boolean shared) {
		ServerMode.shared = shared;
	}
}
