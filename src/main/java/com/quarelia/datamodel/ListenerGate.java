package com.quarelia.datamodel;

/**
 * Holds the gate flag that the update queue reads when it takes an update (UpdateQueue.enqueueUpdate): off until it
 * is set.
 */
final class ListenerGate {

	private static boolean active;

	private ListenerGate() {
	}

	static boolean isActive() {
		return active;
	}

	static void setActive(final boolean value) {
		active = value;
	}
}
