package com.quarelia.standardviews;

/**
 * Whether the program is away from the user's focus. {@link ApiSettings} reads it before it builds a response and,
 * when no bean session was open, puts it back afterwards.
 */
public final class FocusState {

	private static volatile boolean away;

	private FocusState() {
	}

	public static boolean isAway() {
		return away;
	}

	/**
	 * Records whether the program has the user's focus.
	 */
	public static void update(boolean focused) {
		away = !focused;
	}
}
