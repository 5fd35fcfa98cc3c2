package com.quarelia;

/**
 * The run-time flag that the sizing loop of {@link SizedFlowLayout} tests: while it is on (normally), every
 * visible component is measured; off, the loop stops after the first one. Nothing turns it off unless a caller does.
 */
public final class LayoutFlags {

	private static volatile boolean disabled;

	private LayoutFlags() {
	}

	/** Whether the flag is on (normally true). */
	public static boolean isEnabled() {
		return !disabled;
	}
}
