package com.quarelia.dm._legacy;

/**
 * The two kinds of report column that {@link ReportEntitySelector} offers in separate lists.
 */
public enum ColumnType {
	DIMENSION,
	METRIC
}
