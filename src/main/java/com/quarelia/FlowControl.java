package com.quarelia;

/**
 * Holds the flow markers that the layouts and the sorted series views read and set:
 * an int state and an enabled flag.
 */
public final class FlowControl {

	private static int[] state = new int[0];
	private static boolean enabled;

	private FlowControl() {
	}

	public static int[] getState() {
		return state;
	}

	public static void setState(int[] value) {
		state = value;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static boolean isDisabled() {
		return !enabled;
	}

	public static void setEnabled(boolean value) {
		enabled = value;
	}
}
