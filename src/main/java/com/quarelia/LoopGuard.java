package com.quarelia;

/**
 * Whether the loops that rebuild lists go through all their items, or stop after the first.
 */
public final class LoopGuard {

	/** The report mode of {@link ReportConfig}: the whole report. */
	public static final LoopGuard FULL = new LoopGuard();

	/** The report mode of {@link ReportConfig}: only the data of a report. */
	public static final LoopGuard REPORT_DATA_ONLY = new LoopGuard();

	/** The loops run through all items. */
	private static final int ALL_ITEMS = 0;

	/** The loops stop after the first item. */
	private static final int FIRST_ITEM_ONLY = 1;

	private static volatile int state = ALL_ITEMS;

	private LoopGuard() {
	}

	/** Null while the loops run through all items (their {@code guard == null} test), else the state. */
	public static int[] state() {
		return state == ALL_ITEMS ? null : new int[] { state };
	}

	/** Null while the loops run through all items (their {@code tokens != null} break), else an empty array. */
	public static String[] getTokens() {
		return state == ALL_ITEMS ? null : new String[0];
	}

	public static int value() {
		return state;
	}

	public static void setState(int newState) {
		state = newState;
	}

	public static boolean keepGoing() {
		return state == ALL_ITEMS;
	}

	public static boolean stopEarly() {
		return state == FIRST_ITEM_ONLY;
	}
}
