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
import java.util.List;

import javax.swing.JComponent;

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
}
