package com.quarelia.standardviews;

/**
 * The grid of a standard view as its cell editors see it: the cells, the selected cell and which cells
 * take a value. {@link ActionTarget} is the grid.
 */
public interface GridWithDetailsPanel {

	int getRowCount();

	int getColumnCount();

	int getSelectedRow();

	int getSelectedColumn();

	boolean isCellEditable(int row, int column);

	void setValueAt(Object value, int row, int column);
}
