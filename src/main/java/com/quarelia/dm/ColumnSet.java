package com.quarelia.dm;

import com.quarelia.datamodel.FormattedColumn;
import com.quarelia.datamodel.PivotOptions;
import com.quarelia.util.FormatSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The input columns of a pivot ({@link ColumnSetWriter}): the header column, whose values name the new fields; the
 * value columns, whose values fill them; and the other columns, which identify a row and are written as they are.
 */
class ColumnSet {

	/** The header column of the options. */
	final FormattedColumn keyColumn;

	/** The value columns of the options, in input order (the header column is never one). */
	final List<FormattedColumn> valueColumns = new ArrayList<FormattedColumn>();

	/** The columns that are neither the header nor a value column, in input order. */
	final List<FormattedColumn> allColumns = new ArrayList<FormattedColumn>();

	ColumnSet(PivotOptions spec, List<FormattedColumn> columns, FormatSettings format) throws Exception {
		final String keyName = spec.headerFieldChoice.resolveValue(columns, true, format);
		final List<String> valueNames = spec.valueFieldChoice.resolveFields(columns, true, format);
		FormattedColumn key = null;
		for (FormattedColumn column : columns) {
			if (key == null && column.getName().equals(keyName)) {
				key = column;
			} else if (valueNames.contains(column.getName())) {
				valueColumns.add(column);
			} else {
				allColumns.add(column);
			}
		}
		this.keyColumn = key;
	}
}
