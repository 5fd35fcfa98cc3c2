package com.quarelia;

/**
 * The marker that the window menu's entries read as they build their items (WindowMenuEntry), and set where no
 * boot items are registered; none is set unless a caller sets it.
 */
public class MenuState {

	private static volatile String current;

	/** The marker as it stands (null while none is set). */
	public static String current() {
		return current;
	}

	public static void set(final String value) {
		current = value;
	}
}
