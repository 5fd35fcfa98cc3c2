package com.quarelia;

import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import com.quarelia.standardviews.ActionTarget;

public class RowActions {

	/** Shares the files: puts them on the system clipboard as a file list, for pasting into another program. */
	public static void share(JComponent component, AbstractMenuHandler.Selection selection, int column) {
		final List<File> files = new ArrayList<File>();
		for (final Path file : selection.getFiles(column)) {
			files.add(file.toFile());
		}
		if (files.isEmpty()) {
			return;
		}
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new Transferable() {
			public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { DataFlavor.javaFileListFlavor }; }
			public boolean isDataFlavorSupported(DataFlavor flavor) { return DataFlavor.javaFileListFlavor.equals(flavor); }
			public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
				if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
				return files;
			}
		}, null);
	}

	/** Shows the history of the files: when each was created, last changed and last read. */
	public static void showHistory(JComponent component, AbstractMenuHandler.Selection selection, int column) {
		final StringBuilder text = new StringBuilder();
		for (final Path file : selection.getFiles(column)) {
			try {
				final BasicFileAttributes a = Files.readAttributes(file, BasicFileAttributes.class);
				text.append(file.getFileName()).append('\n')
					.append(a.creationTime()).append('\n').append(a.lastModifiedTime()).append('\n').append(a.lastAccessTime()).append("\n\n");
			} catch (IOException e) {
				text.append(file.getFileName()).append('\n').append(e.getMessage()).append("\n\n");
			}
		}
		Dialogs.showMessage(component, text.toString().trim());
	}

	/** Shows the files in the system's file browser: the folder that holds each, with the file picked where the system can. */
	public static void reveal(JComponent component, AbstractMenuHandler.Selection selection, int column, OrderedName name) {
		if (!Desktop.isDesktopSupported()) return;
		final Desktop desktop = Desktop.getDesktop();
		for (final Path file : selection.getFiles(column)) {
			try {
				if (desktop.isSupported(Desktop.Action.BROWSE_FILE_DIR)) {
					desktop.browseFileDirectory(file.toFile());
				} else if (file.toAbsolutePath().getParent() != null) {
					desktop.open(file.toAbsolutePath().getParent().toFile());
				}
			} catch (IOException | IllegalArgumentException e) {
				Dialogs.showMessage(component, e.getMessage(), true);
				return;
			}
		}
	}

	/** The row that a duplicate of the selected row goes to: the row after it; 0 (none) where no row is selected. */
	public static int prepare(ActionTarget target, DataTable2 table, int selectedRow) {
		return selectedRow < 0 ? 0 : selectedRow + 1;
	}

	/**
	 * Duplicates the selected row: a new row at {@code duplicateRow} holds the selected row's values, and the values
	 * of {@code options} by field name; a table that can't be written is reported over the view.
	 */
	public static void perform(ActionTarget target, DataTable2 table, int duplicateRow, int selectedRow, Map<String, Object> options) {
		final Map<String, Object> values = new HashMap<String, Object>();
		for (int column = 0; column < table.getColumnCount(); column++) {
			values.put(table.getColumnName(column), table.getValueAt(column, selectedRow));
		}
		values.putAll(options);
		table.applyEditToRows(1, duplicateRow, table, values, target, ActionTarget.ALL);
	}
}
