package com.quarelia.standardviews.common;

/**
 * The shared switch of the views' option checks: on in normal use, so that {@link ViewOptions#isAllDefault()}
 * compares every option key with its default.
 */
final class Flags {

	private static volatile boolean flag = true;

	private Flags() {
	}

	static boolean get() {
		return flag;
	}
}
