package com.quarelia;

/**
 * The rows of a table that subset options select, as a table of their own ({@link SubsetOptions#filterQuery}):
 * the columns of the base table, and of its rows those that the options' selection holds, in the base table's
 * order. A selection made for a query node ({@code forward} false) resolves its rows when it is first read.
 */
public class ItemSelection extends DataTable2 {

	private final DataTable2 base;

	private final SubsetOptions options;

	private int[] rows;

	public ItemSelection(final DataTable2 base, final SubsetOptions options, final boolean forward) {
		this.base = base;
		this.options = options;
		if (forward) {
			rows();
		}
	}

	/** The rows of the base table that the selection holds, resolved once. */
	private int[] rows() {
		if (rows == null) {
			rows = options.resolveWithBase(base, null).toIndexArray(base);
		}
		return rows;
	}

	/** The row of the base table that stands at the given row of the selection. */
	public int getBaseRow(final int row) {
		return rows()[row];
	}

	@Override
	public int getColumnCount() {
		return base.getColumnCount();
	}

	@Override
	public int getRowCount() {
		return rows().length;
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
