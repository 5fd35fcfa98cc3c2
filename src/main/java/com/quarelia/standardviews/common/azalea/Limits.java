package com.quarelia.standardviews.common.azalea;

/**
 * The limits of the charts' layouts: the most breakdown levels (layout slots) that a chart's item list has held
 * ({@link ChartItemList#add} notes each new level), so that an array with one entry per slot
 * ({@link ExtentAccumulator}) holds every level of a chart.
 */
public final class Limits {

	private static int count;

	private Limits() {
	}

	/** The most breakdown levels that a chart's item list has held so far. */
	public static synchronized int getCount() {
		return count;
	}

	/** Notes that a chart's item list now holds {@code levels} levels. */
	static synchronized void noteLevels(int levels) {
		if (levels > count) {
			count = levels;
		}
	}
}
