package com.quarelia.dm._legacy;

/**
 * A level that a campaign performance report groups its rows by (see {@link ReportSettings2#groupByLevels}), with the
 * name that the report request gives it. The levels are not in the tree, so the enum names none.
 */
public enum GroupByLevel {
	;

	/** The name of the level in the report request. */
	public final String internalName;

	GroupByLevel(String internalName) {
		this.internalName = internalName;
	}
}
