package com.quarelia;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import com.quarelia.pub.LicenceGuard;
import com.quarelia.pub.SessionView;

/**
 * The export item of a column's popup menu (PopupMenuPanel): writes the texts of the column at an index of the
 * view's table, one a line, into a file the user picks; only where the licence guard lets data be exported.
 */
public final class ExportHelper {

	private ExportHelper() {
	}

	public static void exportSelection(Component component, LicenceGuard guard, int index) {
		if (!guard.canExport()) {
			return;
		}
		final DataTable2 table = tableOf(component);
		if (table == null) {
			return;
		}
		final JFileChooser chooser = new JFileChooser();
		if (chooser.showSaveDialog(component) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		final File file = chooser.getSelectedFile();
		try (PrintWriter out = new PrintWriter(file, "UTF-8")) {
			for (int row = 0; row < table.getRowCount(); row++) {
				final String text = table.getText(index, row, false);
				out.println(text == null ? "" : text);
			}
			if (out.checkError()) {
				throw new IOException("Could not write " + file);
			}
		} catch (IOException e) {
			Dialogs.showError(component, e.getMessage());
		}
	}

	/** The table of the view that holds the component (the view a column popup is bound to), or null. */
	public static DataTable2 tableOf(Component component) {
		final Object view = component instanceof SessionView ? component
				: SwingUtilities.getAncestorOfClass(SessionView.class, component);
		return view == null ? null : ((SessionView) view).getModel();
	}
}
