package com.quarelia;

import java.util.List;

/** The item of one column of a data table, as a view's export hands the chosen columns on (DataExporter). */
public final class TableColumnItem extends BaseDataItem {

	public final DataTable2 table;

	public final int column;

	public TableColumnItem(final DataTable2 table, final int column) {
		super(null);
		this.table = table;
		this.column = column;
	}

	/** The column's name. */
	@Override
	public Object getValue() {
		return table.getName(column);
	}

	/** A column stands in no selection tree. */
	@Override
	public SelectionTreeNode getSource() {
		return null;
	}

	/** A column item holds no set of cells of a breakdown. */
	@Override
	public com.quarelia.util.IntSet getContext() {
		return null;
	}

	@Override
	public String format(final boolean quoted, final boolean expanded, final int depth, final List<? extends BaseOptions> options) {
		final String name = String.valueOf(getValue());
		return quoted ? '"' + name + '"' : name;
	}

	@Override
	public String toString() {
		return String.valueOf(getValue());
	}
}
