package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import com.quarelia.dm._legacy.ConnectorNode;

/**
 * The information on a flow block's preview table: the message about the block above the rows of the table.
 */
public class ReportInfoDialog {

	public static void show(ConnectorNode block, Window owner, DataTable table, String message) {
		final JTable rows = new JTable(new PreviewModel(table));
		final JPanel panel = new JPanel(new BorderLayout(0, 8));
		panel.add(new JLabel(message), BorderLayout.NORTH);
		panel.add(new JScrollPane(rows), BorderLayout.CENTER);
		Dialogs.showMessage(owner, block.getBlock().name, panel);
	}

	/** The rows of the preview table, read-only. */
	static class PreviewModel extends AbstractTableModel {

		final DataTable table;

		PreviewModel(DataTable table) {
			this.table = table;
		}

		@Override
		public int getRowCount() {
			return table.getRowCount();
		}

		@Override
		public int getColumnCount() {
			return table.getColumnCount();
		}

		@Override
		public String getColumnName(int column) {
			return table.getColumnName(column);
		}

		@Override
		public Object getValueAt(int row, int column) {
			return table.getValue(column, row);
		}
	}
}
