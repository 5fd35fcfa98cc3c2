package com.quarelia.queryapi;

/**
 * Shared marker state that the Query API beans consult while they validate and hash themselves; unset until set.
 */
final class FlowState {

	private static volatile int[] state;

	private FlowState() {
	}

	static int[] current() {
		return state;
	}

	static void update(final int[] newState) {
		state = newState;
	}
}
