package com.quarelia.dm._legacy;

/**
 * Holds the start-up level marker that {@link OAuthHelper} reads. It is 0 on the normal path, where
 * the reader makes no extra registration.
 */
public final class StartupState {

	private static int level = 0;

	private StartupState() {
	}

	public static int level() {
		return level;
	}
}
