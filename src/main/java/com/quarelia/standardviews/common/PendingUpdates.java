package com.quarelia.standardviews.common;

/**
 * Whether the items of the standard views were invalidated ({@link ItemCollection#invalidate()}) and wait to be built
 * again: a view that is marked dirty rebuilds its state when it is next painted
 * ({@link AbstractStandardView#refreshIfDirty()}), and clears the mark.
 */
final class PendingUpdates {

	private static volatile boolean pending = false;

	private PendingUpdates() {
	}

	/** Marks the items as changed: the next dirty view rebuilds its state. */
	static void mark() {
		pending = true;
	}

	static boolean isPending() {
		return pending;
	}

	static void clear() {
		pending = false;
	}
}
