package com.quarelia.standardviews.common;

/**
 * The guard table of the path helpers ({@link PathLayer}), as the other view classes keep theirs: none is stored,
 * so the helpers run their loops in full.
 */
final class Guard {

	private static int[] guard = null;

	private Guard() {
	}

	static int[] getGuard() {
		return guard;
	}
}
