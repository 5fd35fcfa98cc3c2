package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;

/**
 * A field of a file scan as the scan resolved it ({@link ModelField#resolveFor}): the field and the column of the
 * scan whose values it holds. Binding it to a table's field lets later scans find that field again
 * ({@link FieldMapping}).
 */
class CustomMetadata {

	final ModelField field;

	/** The column of the scan, or null where the scan has none of that key. */
	final ColumnSpec column;

	CustomMetadata(final ModelField field, final ColumnSpec column) {
		this.field = field;
		this.column = column;
	}

	/** Binds the field of the given name of the table to this scan field. */
	void bind(final DataTable2 table, final String fieldName) {
		FieldMapping.DEFAULT.bind(table, fieldName, field);
	}
}
