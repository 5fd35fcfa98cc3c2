package com.quarelia.util;

/**
 * The run-time flag that ChangeProcessor tests once the platform is set: while it is set (from the start), a change
 * whose old and new values are equal is written to the session log.
 */
public final class PlatformFlags {

	private static volatile boolean enabled = true;

	private PlatformFlags() {
	}

	/** Whether the flag is set (normally so). */
	public static boolean isEnabled() {
		return enabled;
	}
}
