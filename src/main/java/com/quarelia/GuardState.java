package com.quarelia;

/**
 * The guard marker that SortedIndexer's loops read: set (true) on the plain path, where
 * each loop runs through all its items (they stop at the first one when it is clear).
 */
public final class GuardState {

	private static boolean disabled = true;

	private GuardState() {
	}

	public static boolean isDisabled() {
		return disabled;
	}
}
