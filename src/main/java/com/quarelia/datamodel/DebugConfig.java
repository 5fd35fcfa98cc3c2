package com.quarelia.datamodel;

/**
 * Holds the debug flag that the output writers read (OutputRecordWriter.end): with it set, only the first row of
 * each piece of data is written. Off until it is set.
 */
final class DebugConfig {

	private static volatile boolean singleRow;

	private DebugConfig() {
	}

	static boolean isSingleRow() {
		return singleRow;
	}

	static void setSingleRow(final boolean value) {
		singleRow = value;
	}
}
