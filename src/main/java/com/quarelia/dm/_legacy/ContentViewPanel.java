/*
 * Shows a DataTable2 as a JTable in a scroll pane. The constructor keeps the rows and background,
 * and initialize installs RowsModel, which reads the rows field live. setTable and setData then
 * swap that field and fire a structure change.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ContentView;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.util.FormatSettings;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The content view of a load panel (ProgressPanel): a table of the rows read so far, on the given background.
 */
class ContentViewPanel extends ContentView {

	private final JTable table = new JTable();

	private DataTable2 rows;

	ContentViewPanel(ProgressPanel<?> owner, DataTable2 rows, FormatSettings settings, Color background) {
		this.rows = rows;
		setBackground(background);
	}

	@Override
	public void initialize() {
		setLayout(new BorderLayout());
		// With auto-resize off, columns keep their own widths and the scroll pane scrolls
		// sideways.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setModel(new RowsModel());
		JScrollPane scroll = new JScrollPane(table);
		scroll.getViewport().setBackground(getBackground());
		add(scroll, BorderLayout.CENTER);
	}

	@Override
	public void setData(DataTable table) {
		setTable(table);
	}

	@Override
	public void setTable(DataTable2 rows) {
		// A structure change makes the JTable rebuild its columns, since the new rows may differ
		// in count and names.
		this.rows = rows;
		((AbstractTableModel) table.getModel()).fireTableStructureChanged();
	}

	private class RowsModel extends AbstractTableModel {

		@Override
		public int getRowCount() {
			// While no rows are set, the model reports zero rows and zero columns.
			return rows == null ? 0 : rows.getRowCount();
		}

		@Override
		public int getColumnCount() {
			return rows == null ? 0 : rows.getColumnCount();
		}

		@Override
		public String getColumnName(int column) {
			return rows.getColumnName(column);
		}

		@Override
		public Object getValueAt(int row, int column) {
			// DataTable2.getValue takes the column first, so the arguments are swapped from the
			// JTable order.
			return rows.getValue(column, row);
		}
	}
}
