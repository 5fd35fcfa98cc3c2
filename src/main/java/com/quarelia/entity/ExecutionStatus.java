package com.quarelia.entity;

/**
 * The state of a scheduler action that the admin app runs ({@link ActionExecutionResponse#status}).
 */
public enum ExecutionStatus {
	NOT_RUNNING;

	private static String[] states;

	/** The table that the response classes register while they load; null until one does. */
	public static String[] states() {
		return states;
	}

	public static void check(String[] table) {
		states = table;
	}
}
