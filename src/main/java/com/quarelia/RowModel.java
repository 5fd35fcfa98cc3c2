package com.quarelia;

/**
 * Rows whose values a field reads by value class (TableColumnOptions: a {@link Query}'s rows, the rows of its table).
 */
public interface RowModel {

	int getRowCount();

	Row getRow(int index);

	/** One row of the model. */
	interface Row {

		/** The row's value of the given class: its first value that is one; null where it has none. */
		Object getValue(Class type);
	}
}
