package com.quarelia.queryapi;

import com.quarelia.DataTable2;

/**
 * The cells of a table as the result of a query: the table columns that the fields of the relation
 * name, in the order of the relation.
 */
class ReaderFactory implements ValueGrid {

	private final FieldList relation;
	private final DataTable2 table;
	private int[] columns;

	ReaderFactory(final FieldList relation, final DataTable2 table) {
		this.relation = relation;
		this.table = table;
	}

	/**
	 * Finds the table column of each field of the relation.
	 */
	void prepare() {
		final int[] found = new int[relation.size()];
		for (int i = 0; i < found.length; i++) {
			found[i] = table.getColumnIndex(relation.get(i).getName());
		}
		columns = found;
	}

	@Override
	public int columnCount() {
		return columns.length;
	}

	@Override
	public int rowCount() {
		return table.getRowCount();
	}

	@Override
	public Object cell(final int columnIndex, final int rowIndex) {
		return table.getValue(columns[columnIndex], rowIndex);
	}
}
