package com.quarelia.dm._legacy;

/**
 * The context in which a report's computed fields (ColumnValues) are worked out: the report's table. Also holds the key that the publish states (PublishState) read and reset while they hash, as {@link
 * com.quarelia.ReportFactory} does for the data set options.
 */
final class ComputeContext {

	private static String currentKey;

	/** The table of the report whose computed fields (ComputedField) are worked out. */
	final com.quarelia.DataTable2 table;

	ComputeContext(com.quarelia.DataTable2 table) {
		this.table = table;
	}

	static String currentKey() {
		return currentKey;
	}

	static void setCurrentKey(final String key) {
		currentKey = key;
	}
}
