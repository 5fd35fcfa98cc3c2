package com.quarelia.datamodel;

/**
 * Holds the flow table that {@link CsvWriter} reads while it writes. It is set from the start, so
 * the writer's loops run through all columns and rows.
 */
final class FlowTable {

	private static final int[] table = new int[0];

	private FlowTable() {
	}

	static int[] get() {
		return table;
	}
}
