package com.quarelia.util;

/**
 * Whether updates of the program are blocked: the updater then tells the user and stops. Off until its owner sets it.
 */
public final class UpdatePolicy {

	private static volatile boolean blocked;

	private UpdatePolicy() {
	}

	public static boolean isBlocked() {
		return blocked;
	}

	public static void setBlocked(boolean blocked) {
		UpdatePolicy.blocked = blocked;
	}
}
