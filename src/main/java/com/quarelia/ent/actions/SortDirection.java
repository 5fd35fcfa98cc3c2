package com.quarelia.ent.actions;

/**
 * The run state that a chain of actions reads: whether it goes on to its next action and its next repetition.
 */
final class SortDirection {

	private static int state = 1;

	private SortDirection() {
	}

	/** Set while a chain goes on to its next action. */
	static int apiPath() {
		return state;
	}

	/** Set where a chain stops after its first repetition. */
	static int classCounter() {
		return 1 - state;
	}
}
