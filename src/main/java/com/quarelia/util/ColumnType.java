package com.quarelia.util;

/**
 * The column value classes of {@link TypeTokens} under the names of the column kinds that DataTable2.getType and
 * getColumnType are compared with: a category column holds text, a series column holds dates (its
 * DateRangeSeries, DataTable2.getSeries).
 */
public class ColumnType implements TypeTokens {

	public static final Class CATEGORY = TEXT;

	public static final Class SERIES_TOKEN = DATE;

	protected ColumnType() {
	}
}
