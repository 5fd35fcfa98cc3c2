package com.quarelia.datamodel;

/**
 * The shared counter of the origin actions that ExternalServerTask runs: zero until an action sets it. A second
 * class beside com.quarelia.ActionKind (a filter action tree spec), which has no such counter.
 */
public final class ActionKind {

	private static int counter;

	private ActionKind() {}

	/** The counter's current value. */
	public static int readCounter() {
		return counter;
	}

	public static void writeCounter(int value) {
		counter = value;
	}

	/** The counter as the response step reads it. */
	public static int readMarker() {
		return counter;
	}
}
