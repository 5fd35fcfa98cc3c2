package com.quarelia.datamodel;

/**
 * The sorter of rows (lists of values) whose comparison is {@link RowComparator2}: column by column, numbers by value
 * and other values by their text without case. Its sort keys are shared: while none are set, the comparison reads
 * the first column only.
 */
class RowSorter {

	private static String[] sortKeys = new String[0];

	static String[] getSortKeys() {
		return sortKeys;
	}

	static void setSortKeys(String[] keys) {
		sortKeys = keys;
	}
}
