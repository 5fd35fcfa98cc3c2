/*
 * Counts the tables it accepts and sums their column counts, gated by a StateHolder bound to a
 * Grid listener. Every method is synchronized, so count and totalBytes change together.
 */
package com.quarelia.datamodel;

public class UsageTracker {

	private final StateHolder counter = new StateHolder();
	private int count = 0;

	private long totalBytes = 0;
	
	public UsageTracker() {
	}
	
	public synchronized void addListener(Grid listener) {
		this.counter.bind(listener);
	}
	
	/**
	 * A null table throws; a position refused by advance leaves both totals unchanged. Example:
	 * two accepted tables with 3 and 5 columns give a count of 2 and totalBytes of 8.
	 */
	public synchronized boolean accept(Position2 at, DataTable table) {
		if (table == null) {
			throw new IllegalStateException();
		}
		if (!counter.advance(at))
			return false;
		
		count++;
		totalBytes += table.getColumnCount();
		return true;
	}
	
	public synchronized int getCount() {
		// Throws while the holder reports that it is not bound.
		if (!counter.isBound()) {
			throw new IllegalStateException();
		}
		return count;
	}
	
	public synchronized long getTotalBytes() {
		if (!counter.isBound()) {
			throw new IllegalStateException();
		}
				
		return totalBytes;
	}
	
	
}
