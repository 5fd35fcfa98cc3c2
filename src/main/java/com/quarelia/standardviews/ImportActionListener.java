package com.quarelia.standardviews;

import com.quarelia.util.ErrorReporter2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JFileChooser;

/**
 * Imports into an editable view the cell values of a tab-separated text file, as the view's export writes it
 * ({@link ExportDialog}): the first line names the columns, each further line gives the values of the next
 * row. Columns that the view lacks and rows past its last are left out.
 */
class ImportActionListener implements ActionListener {

	final StandardViewMenu owner;

	ImportActionListener(StandardViewMenu owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final ActionTarget view = owner.host;
		final JFileChooser chooser = new JFileChooser();
		if (chooser.showOpenDialog(view) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try {
			final BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(chooser.getSelectedFile()), "UTF-8"));
			try {
				String line = in.readLine();
				if (line == null) {
					return;
				}
				final String[] names = line.split("\t", -1);
				final int[] columns = new int[names.length];
				for (int i = 0; i < names.length; i++) {
					columns[i] = -1;
					for (int column = 0; column < view.tableModel.getColumnCount(); column++) {
						if (names[i].equals(view.tableModel.getColumnName(column))) {
							columns[i] = column;
							break;
						}
					}
				}
				int row = 0;
				while ((line = in.readLine()) != null && row < view.tableModel.getRowCount()) {
					final String[] values = line.split("\t", -1);
					for (int i = 0; i < values.length && i < columns.length; i++) {
						if (columns[i] >= 0 && view.tableModel.isCellEditable(row, columns[i])) {
							view.tableModel.setValueAt(values[i], row, columns[i]);
						}
					}
					row++;
				}
			} finally {
				in.close();
			}
		} catch (IOException ex) {
			ErrorReporter2.report(ex);
		}
	}
}
