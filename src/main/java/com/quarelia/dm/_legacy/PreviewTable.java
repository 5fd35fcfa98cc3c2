package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.util.FormatSettings;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The table of a block's settings panel that shows the first rows of the data
 * that the block last produced (the preview kept in its data summary).
 */
class PreviewTable extends JTable {

	private final NodeController source;

	private final FormatSettings options;

	PreviewTable(NodeController source, FormatSettings options) {
		this.source = source;
		this.options = options;
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		reload();
	}

	/** Shows the preview that the block holds now. */
	public void reload() {
		final DataPreview summary = source.view.getBlock().getDataSummary();
		setModel(new RowsModel(summary == null ? null : summary.getPreviewRows(options)));
	}

	static class RowsModel extends AbstractTableModel {

		private final DataTable rows;

		RowsModel(DataTable rows) {
			this.rows = rows;
		}

		@Override
		public int getRowCount() {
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
			return rows.getValue(column, row);
		}
	}
}
