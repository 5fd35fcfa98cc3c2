package com.quarelia.util;

/**
 * Which places and which marks of an {@link ObjectGrid} a search looks at ({@link ObjectGrid#hasObjectInRegion},
 * {@link ObjectGrid#findNearest}): a place for which {@link #accepts(int, int)} is true is passed over, and a mark
 * counts only where {@link #accepts(Object)} is true.
 */
public abstract class GridFilter {

	/** Passes over no place and counts every mark. */
	public static final GridFilter DEFAULT = new GridFilter() {
	};

	/** Whether the search passes over the place at x, y; by default it looks at every place. */
	public boolean accepts(int x, int y) {
		return false;
	}

	/** Whether a mark counts; by default every mark does. */
	public boolean accepts(Object mark) {
		return true;
	}
}
