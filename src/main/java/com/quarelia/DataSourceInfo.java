package com.quarelia;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * The information on the data source that a table was read from: the source's name, the table's title and its
 * fields (the file menu's information item shows it).
 */
public class DataSourceInfo {

	private final DataTable2 table;
	private final String sourceName;

	public DataSourceInfo(DataTable2 table, String sourceName) {
		this.table = table;
		this.sourceName = sourceName;
	}

	/** The data that the table was read into: its data table; null where the table holds none. */
	public DataTable getSource() {
		return table.asDataTable();
	}

	/** Shows the information in a dialog over the given component. */
	public void show(Component parent) {
		final StringBuilder text = new StringBuilder();
		if (table.getTitle() != null) {
			text.append(table.getTitle()).append('\n');
		}
		text.append(String.join(", ", table.getColumnNames()));
		JOptionPane.showMessageDialog(parent, text.toString(), sourceName, JOptionPane.INFORMATION_MESSAGE);
	}
}
