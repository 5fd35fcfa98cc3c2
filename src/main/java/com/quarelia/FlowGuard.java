package com.quarelia;

import com.quarelia.bean.GuardToken;

/**
 * Holds the code's flow markers: a state counter, a guard table and a token. Their normal values keep the users on
 * the plain path: the state is non-zero, the tables are null and the token is set.
 */
public final class FlowGuard {

	private static int state = 1;

	private static GuardToken[] guards;

	private static int[] stateTable;

	private static String token = "";

	private FlowGuard() {
	}

	public static int getState() {
		return state;
	}

	public static int getInitialState() {
		return state;
	}

	public static void setState(final int value) {
		state = value;
	}

	public static GuardToken[] get() {
		return guards;
	}

	public static void set(final GuardToken[] value) {
		guards = value;
	}

	public static int[] state() {
		return stateTable;
	}

	/** Sets the state table that {@link #state()} answers. */
	public static void setState(final int[] value) {
		stateTable = value;
	}

	public static String token() {
		return token;
	}
}
