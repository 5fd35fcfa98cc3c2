package com.quarelia.dm;

import com.quarelia.datamodel.FormattedColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * The identity of an input row of a pivot ({@link ColumnSetWriter}): its values in the columns that are neither the
 * header nor a value column. Consecutive rows of one identity make one output row.
 */
class ArgsKey {

	/** The row's values in the identifying columns, in their order. */
	final List<Object> originalValues = new ArrayList<Object>();

	ArgsKey(ColumnSetWriter writer, List<?> values) {
		for (FormattedColumn column : writer.columnSet.allColumns) {
			originalValues.add(values.get(column.columnIndex));
		}
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ArgsKey && ((ArgsKey) obj).originalValues.equals(originalValues);
	}

	@Override
	public int hashCode() {
		return originalValues.hashCode();
	}
}
