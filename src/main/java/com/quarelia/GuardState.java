package com.quarelia;

import com.quarelia.bean.GuardToken;

/**
 * The guard marker that SortedIndexer's loops read: set (true) on the plain path, where
 * each loop runs through all its items (they stop at the first one when it is clear).
 */
public final class GuardState {

	private static boolean disabled = true;

	/** The guard table that PopupMenuItem2's steps read: unset (null) on the plain path, as {@link FlowGuard#get()}. */
	private static GuardToken[] tokens;

	private GuardState() {
	}

	public static boolean isDisabled() {
		return disabled;
	}

	public static GuardToken[] current() {
		return tokens;
	}

	public static void set(final GuardToken[] value) {
		tokens = value;
	}
}
