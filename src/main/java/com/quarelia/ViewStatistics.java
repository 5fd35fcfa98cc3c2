package com.quarelia;

import java.util.BitSet;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The statistics of a view ({@link ViewDriver#getStatistics()}): the rows they are counted over - the points picked
 * out on the view's chart (PointSelectTool) - or all rows after a {@link #reset()}. There is one for each view.
 */
public class ViewStatistics {

	private static final Map<ViewDriver, ViewStatistics> statistics = new WeakHashMap<ViewDriver, ViewStatistics>();

	private BitSet rows;

	/** The statistics of the view, made on first use. */
	static synchronized ViewStatistics of(final ViewDriver view) {
		ViewStatistics result = statistics.get(view);
		if (result == null) {
			result = new ViewStatistics();
			statistics.put(view, result);
		}
		return result;
	}

	/** Counts the statistics over the given rows (the picked points) from now on. */
	public synchronized void select(final BitSet rows) {
		this.rows = (BitSet) rows.clone();
	}

	/** The rows the statistics are counted over; null for all rows. */
	public synchronized BitSet getRows() {
		return rows == null ? null : (BitSet) rows.clone();
	}

	/** Counts the statistics over all rows again (nothing picked out). */
	public synchronized void reset() {
		rows = null;
	}
}
