/*
 * Row sorter for a DataTable. Column 0 sorts with the table's comparator, column 3 with a
 * NodePathComparator and all others by default. The view column that maps to model column 7 cannot
 * be sorted.
 */
package com.quarelia.dm._legacy;

import java.util.Comparator;

import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

class DataTableRowSorter extends TableRowSorter<TableModel> {

	DataTableRowSorter(final DataTable table, final TableModel tableModel) {
		super(tableModel);
		this.table = table;
	}

	@Override
	public Comparator<?> getComparator(final int column) {
		switch (column) {
		case 0 : return table.comparator;
		case 3 : return defaultComparator;
		default:
			return super.getComparator(column);
		}
	}

	@Override
	public boolean isSortable(final int column) {
		return table.convertColumnIndexToModel(column) != 7;
	}

	private Comparator defaultComparator = new NodePathComparator<>();
	final DataTable table;
}
