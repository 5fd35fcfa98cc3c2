package com.quarelia;

/**
 * The shared boolean marker that option beans read while they hash themselves and flip on the plain path (see
 * {@link EmbeddedViewOptions#hashCode()}).
 */
public final class BooleanFlag {

	private static volatile boolean flag;

	private BooleanFlag() {
	}

	public static boolean get() {
		return flag;
	}

	public static void set(final boolean value) {
		flag = value;
	}
}
