package com.quarelia.datamodel;

/**
 * The running row count of the blocks a reader validates one after another ({@link StreamBehaviourReader}): each
 * block gets the number of rows read before it, so that the row numbers of a validation run carry across blocks.
 */
class TotalsAccumulator {

	private long total;

	/**
	 * Adds the rows of the block read at the given position and returns the number of rows before it. A block at the
	 * origin starts the count again.
	 */
	long addTotal(Position2 position, DataTable table) {
		if (position.isZero()) total = 0;
		final long before = total;
		total += table.getRowCount();
		return before;
	}
}
