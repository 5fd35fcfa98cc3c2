package com.quarelia.datamodel;

import java.util.List;

/**
 * Puts the value of one column of the raw row into its cell of the output row.
 */
public class ColumnValueImpl extends RowValueBinder {

	public ColumnValueImpl(FormattedColumn column) {
		super(column);
	}

	@Override
	Object extractValue(List rawRow) {
		return rawRow.get(binding.columnIndex);
	}
}
