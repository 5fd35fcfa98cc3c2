/*
 * Keeps running totals of column counts per position, each built on the total stored for the
 * previous position, so positions must be added in order starting from zero.
 */
package com.quarelia.datamodel;

import java.util.HashMap;
import java.util.Map;

public class TotalsTracker {
	
	private final Map<Position2, Long> totals = new HashMap<>();
	
	public long addTotal(Position2 position, DataTable rows) {
		
		final Long previous = position.isZero() ? 0l : totals.get(position.previous());
		if(previous == null) throw new IllegalStateException(message + position);
		
		// For example, if the previous position holds 5 and rows has 3 columns, 8 is stored here
		// and 5 is returned.
		final Long current = previous + rows.getColumnCount();
		final Long old = totals.put(position, current);
		
		// Adding a position again must give the same total it already holds.
		assert old == null || current.longValue() == old.longValue();
		
		return previous;
	}
	
	private static final String message = "";
}
