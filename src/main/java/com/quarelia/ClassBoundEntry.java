package com.quarelia;

/**
 * A formula reference bound to a column of the table by its index (LazyClassResolver): its value at a row is the
 * column's value there.
 */
class ClassBoundEntry extends BoundEntry {

	private final DataTable2 source;
	private final int column;

	ClassBoundEntry(String name, TreeNode2 parent, ValueType2 settings, DataType store, DataTable2 source, int column) {
		super(name, parent, settings, store);
		this.source = source;
		this.column = column;
	}

	/** The column's value at the row. */
	Object resolve(int row) {
		return source.getValue(column, row);
	}
}
