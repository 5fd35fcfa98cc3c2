package com.quarelia.util;

/**
 * A set of options that the program knows on its command line; a {@link Launcher} asks the registered sets
 * for their options before it reads the arguments.
 */
public abstract class TraceState {

	private static int[] captured;

	/**
	 * Answers the flags that the option parser tests.
	 */
	public static int[] capture() {
		return captured;
	}

	/**
	 * Adds the options of this set to the source of the arguments.
	 */
	public abstract void addOptions(HeaderSource source);

	/**
	 * Adds the options that all sets share to the jar; a set that has such options overrides this.
	 */
	protected void contributeCommon(final CookieJar jar) {
	}
}
