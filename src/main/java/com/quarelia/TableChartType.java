package com.quarelia;

/**
 * The ways a table shows the numbers of its cells.
 */
public enum TableChartType {
	TABLE_HEADER,
	TABLE_COLUMN,
	AGG_TABLE_LINE_OVER_COLUMN,
	AGG_TABLE_BAR_INSIDE_CELL
}
