package com.quarelia.queryapi;

/**
 * The root node of a query table's formulas: the whole input, under no filter.
 */
public final class QueryScriptRoot {

	private QueryScriptRoot() {
	}

	public static RecordCountQuery get() {
		return RecordCountQuery.createDefault();
	}
}
