package com.quarelia;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

import javax.swing.JFileChooser;

/**
 * Writes the chosen columns of a view's table (its export item, ExportListener) into a file the user picks: one line a
 * row, the texts of the columns separated by tabs, as ExportHelper writes one column.
 */
public final class DataExporter {

	private DataExporter() {
	}

	/**
	 * Writes the rows of the change's table in the columns of the items; the items that are no columns of a table
	 * give their value in each row. Nothing is written where the user cancels the file dialog.
	 */
	public static void export(final BaseDataItem[] items, final LayoutInfo layout, final NodeProperty type,
			final Map<String, Object> options, final ChangeEvent2 change) {
		final DataTable2 table = change.getContext();
		final JFileChooser chooser = new JFileChooser();
		if (chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		final File file = chooser.getSelectedFile();
		try (PrintWriter out = new PrintWriter(file, "UTF-8")) {
			for (int row = 0; row < table.getRowCount(); row++) {
				final StringBuilder line = new StringBuilder();
				for (int i = 0; i < items.length; i++) {
					if (i > 0) {
						line.append('\t');
					}
					final String text = items[i] instanceof TableColumnItem
							? table.getText(((TableColumnItem) items[i]).column, row, false)
							: String.valueOf(items[i].getValue());
					line.append(text == null ? "" : text);
				}
				out.println(line);
			}
			if (out.checkError()) {
				throw new IOException("Could not write " + file);
			}
		} catch (IOException e) {
			Dialogs.showError(null, e.getMessage());
		}
	}
}
