package com.quarelia;

/**
 * The control-flow marker that the embedded entry sources read (LazyEntrySource), as the other flag holders keep
 * theirs: null on the plain path.
 */
public final class CheckState {

	private static int[] state;

	private CheckState() {
	}

	public static int[] getState() {
		return state;
	}

	public static void setState(int[] value) {
		state = value;
	}
}
