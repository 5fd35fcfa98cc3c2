package com.quarelia.standardviews;

import com.quarelia.DataTable2;

/**
 * Finds the column of a table that a view's metric stands for: the metric is the name of the value column that the
 * view shows (ViewContainer.getMetric()), and the bar chart reads the statistics of that column in its own table.
 */
public class MetricResolver {

	/** The resolver that finds the metric's column by its name. */
	public static final MetricResolver DEFAULT = new MetricResolver();

	/** The index of the metric's column in the table; -1 where there is no metric or the table has no such column. */
	public int resolveIndex(DataTable2 table, String metric) {
		return metric == null || table == null ? -1 : table.indexOf(metric);
	}
}
