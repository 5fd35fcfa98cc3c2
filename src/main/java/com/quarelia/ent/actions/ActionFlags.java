package com.quarelia.ent.actions;

/**
 * The run state that a command action reads: clear where an ignored failure ends the action quietly.
 */
final class ActionFlags {

	private static int state;

	private ActionFlags() {
	}

	static int current() {
		return state;
	}
}
