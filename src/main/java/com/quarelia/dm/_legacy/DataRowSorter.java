package com.quarelia.dm._legacy;

import javax.swing.table.TableRowSorter;

/**
 * Sorts the rows of a {@link DataTable}: its item column by the table's comparator, the other columns by their values.
 */
class DataRowSorter extends TableRowSorter<ItemTableModel> {

	DataRowSorter(DataTable<?> table, ItemTableModel model) {
		super(model);
		if (table.comparator != null) {
			setComparator(ItemTableModel.COL_NAME, table.comparator);
		}
	}
}
