package com.quarelia;

/** The authors of the changes that a workspace action makes to its project's table (see {@link ClearingHandler}). */
public final class ActionSource {

	/** An action that puts the project's columns back to the data of their base state. */
	public static final OrderedName stateBase = new OrderedName("action.base");

	private ActionSource() {
	}
}
