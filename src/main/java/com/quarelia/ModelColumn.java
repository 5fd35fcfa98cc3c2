package com.quarelia;

/** A column of a table: the table and the column's index in it. Two of the same table and index are equal. */
public class ModelColumn {

	private final DataTable2 table;

	private final int index;

	public ModelColumn(DataTable2 table, int index) {
		this.table = table;
		this.index = index;
	}

	public DataTable2 getTable() {
		return table;
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return table.getColumnName(index);
	}

	public Class<?> getType() {
		return table.getColumnType(index);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ModelColumn)) {
			return false;
		}
		final ModelColumn other = (ModelColumn) obj;
		return other.table == table && other.index == index;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(table) * 31 + index;
	}

	@Override
	public String toString() {
		return getName();
	}
}
