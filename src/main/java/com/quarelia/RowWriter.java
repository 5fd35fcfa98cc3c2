package com.quarelia;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the rows that a layer builds for its output table (by column position or by column name) and appends them
 * to the table when the layer is finished.
 */
public class RowWriter {

	private final List<String> names;

	private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

	/** A writer of rows whose values follow the given columns, in order. */
	public RowWriter(final List<String> names) {
		this.names = names;
	}

	/** Adds a row of values in the order of the columns (the values are copied). */
	public void setRow(final List<Object> row) {
		final Map<String, Object> values = new LinkedHashMap<String, Object>();
		for (int c = 0; c < row.size() && c < names.size(); c++) {
			values.put(names.get(c), row.get(c));
		}
		rows.add(values);
	}

	/** Adds a row of values by column name (the values are copied). */
	public void setValues(final Map<String, Object> values) {
		rows.add(new LinkedHashMap<String, Object>(values));
	}

	/** Appends the collected rows to the end of the table. */
	public void writeTo(final DataTable table) {
		for (final Map<String, Object> values : rows) {
			table.insertRange(1, table.getRowCount(), null, values);
		}
		rows.clear();
	}
}
