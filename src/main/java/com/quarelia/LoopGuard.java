package com.quarelia;

/**
 * Whether the loops that rebuild lists go through all their items, or stop after the first.
 */
public final class LoopGuard {

	/** The loops run through all items. */
	public static final int FULL = 0;

	/** The loops stop after the first item: only the data of a report is needed. */
	public static final int REPORT_DATA_ONLY = 1;

	private static volatile int state = FULL;

	private LoopGuard() {
	}

	public static int state() {
		return state;
	}

	public static int value() {
		return state;
	}

	public static void setState(int newState) {
		state = newState;
	}

	public static boolean keepGoing() {
		return state == FULL;
	}

	public static boolean stopEarly() {
		return state == REPORT_DATA_ONLY;
	}
}
