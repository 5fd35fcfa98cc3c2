package com.quarelia;

/**
 * The types of the columns of a changed table ({@link ChangeEvent2#getColumnTypes()}): the type each column had
 * before the change, and the columns as they stand now. The event keeps no earlier types of its own, so a column's
 * type before the change is the type that the table gives it.
 */
public class ColumnTypeChanges {

	private final DataTable2 table;

	public ColumnTypeChanges(DataTable2 table) {
		this.table = table;
	}

	/** The type of the column before the change. */
	public Class<?> getPreviousType(int column) {
		return table.getColumnType(column);
	}

	/** The node of the column as it stands now. */
	public AbstractNode getColumn(int column) {
		return table.getColumn(column);
	}
}
