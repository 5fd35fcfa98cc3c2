package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.DataTable2;

/**
 * The table of one cell of a grid view ({@link AbstractGridView}): the columns of the grid's table, and of its rows
 * those that match the cell's row and column keys, in the table's order. The grid hands the changes of its table on
 * to the cell's table ({@link #onChange(ChangeEvent2)}).
 */
class FilteredTable extends DataTable2 {

	private final DataTable2 base;

	private final int[] rows;

	FilteredTable(final AbstractGridView owner, final SubChartView cell, final DataTable2 base, final int[] rows) {
		this.base = base;
		this.rows = rows;
	}

	/** The row of the grid's table that stands at the given row of the cell's table. */
	public int getBaseRow(final int row) {
		return rows[row];
	}

	/** Hands a change of the grid's table on to the listeners of the cell's table. */
	public void onChange(final ChangeEvent2 changeEvent) {
		getEvents().post(changeEvent);
	}

	@Override
	public int getColumnCount() {
		return base.getColumnCount();
	}

	@Override
	public int getRowCount() {
		return rows.length;
	}

	@Override
	public String getColumnName(final int column) {
		return base.getColumnName(column);
	}

	@Override
	public Class<?> getColumnType(final int column) {
		return base.getColumnType(column);
	}

	@Override
	public Object getValue(final int column, final int row) {
		return base.getValue(column, getBaseRow(row));
	}
}
