package com.quarelia.dm._legacy;

import com.quarelia.AbstractNode;
import com.quarelia.DataTable2;

/**
 * A column of the table that {@link ChangeSetBuilder} makes of its input: its header, the type of its values and the
 * value that it takes from a row of the input. The columns are not in the tree, so the enum names none.
 */
public enum ReportColumn2 {
	;

	/** The header of the column in the new table. */
	public final String metaHeader;

	/** The type of the column's values. */
	public final Class<?> metaDataType;

	ReportColumn2(String metaHeader, Class<?> metaDataType) {
		this.metaHeader = metaHeader;
		this.metaDataType = metaDataType;
	}

	/** The value of the column for a row of the input: the value of the input's field of the same name, or null where it has none. */
	public Object getValue(DataTable2 table, int row) {
		final int column = table.getColumnIndex(metaHeader);
		return column < 0 ? null : table.getValueAt(column, row);
	}

	/** Puts the column's metadata on the column of the new table: the column holds none beyond its header and type, which the table has already. */
	public void applyMetadata(AbstractNode<?> column) {
	}
}
