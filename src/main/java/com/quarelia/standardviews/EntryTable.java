package com.quarelia.standardviews;

import com.quarelia.DataTableModel;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** The table of the entries (rows) that a view shows, in a dialog over the view (its popup menu's entries item). */
final class EntryTable {

	private EntryTable() {
	}

	static void show(ChartCanvas view) {
		JTable table = new JTable(new DataTableModel(view.getDocument()));
		JOptionPane.showMessageDialog(view, new JScrollPane(table), null, JOptionPane.PLAIN_MESSAGE);
	}
}
