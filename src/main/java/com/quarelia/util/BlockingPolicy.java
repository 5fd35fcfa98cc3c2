package com.quarelia.util;

/**
 * Whether a thread may block while it waits for the event dispatch thread; blocking is allowed unless it is turned off.
 */
public final class BlockingPolicy {

	private static volatile boolean blockingAllowed = !Boolean.getBoolean("com.quarelia.noBlocking");

	private BlockingPolicy() {
	}

	public static boolean isBlockingAllowed() {
		return blockingAllowed;
	}

	public static void setBlockingAllowed(final boolean allowed) {
		blockingAllowed = allowed;
	}
}
