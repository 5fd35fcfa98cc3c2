package com.quarelia;

/**
 * The scan state that the selector matchers read before they walk their children.
 * {@link #debug()} is zero in a normal run, so a walk that stops on it goes on to the end;
 * {@link #scanAll()} is non-zero exactly when {@link #debug()} is zero.
 */
public final class Matcher {

	private static int state;

	private Matcher() {
	}

	public static int debug() {
		return state;
	}

	public static int scanAll() {
		if (debug() == 0)
			return 1;
		return 0;
	}
}
