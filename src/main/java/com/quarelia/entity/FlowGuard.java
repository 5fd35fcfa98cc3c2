package com.quarelia.entity;

/**
 * The flow marker that DataStatusProvider reads before its loop: null on the plain path, where the loop ends after
 * its first pass; nothing here sets it.
 */
final class FlowGuard {

	private static int[] guard;

	private FlowGuard() {
	}

	static int[] getGuard() {
		return guard;
	}
}
