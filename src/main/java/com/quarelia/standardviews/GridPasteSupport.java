package com.quarelia.standardviews;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Pastes tab-separated text (rows on lines, cells split by tabs) into a grid, from its selected cell on.
 */
final class GridPasteSupport {

	private GridPasteSupport() {
	}

	/**
	 * Puts the text of the clipboard contents into the cells of the grid, from the selected cell right
	 * and down; cells outside the grid and cells that take no value are passed over.
	 *
	 * @return whether any cell took a value
	 */
	static boolean pasteInto(final GridWithDetailsPanel grid, final Transferable contents)
			throws UnsupportedFlavorException, IOException {
		if (grid == null || contents == null || !contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			return false;
		}
		final int startRow = grid.getSelectedRow();
		final int startColumn = grid.getSelectedColumn();
		if (startRow < 0 || startColumn < 0) {
			return false;
		}
		final String text = (String) contents.getTransferData(DataFlavor.stringFlavor);
		final String[] lines = text.split("\r?\n", -1);
		int lineCount = lines.length;
		if (lineCount > 1 && lines[lineCount - 1].length() == 0) {
			lineCount--;
		}
		boolean pasted = false;
		for (int i = 0; i < lineCount; i++) {
			final int row = startRow + i;
			if (row >= grid.getRowCount()) {
				break;
			}
			final String[] cells = lines[i].split("\t", -1);
			for (int j = 0; j < cells.length; j++) {
				final int column = startColumn + j;
				if (column >= grid.getColumnCount()) {
					break;
				}
				if (grid.isCellEditable(row, column)) {
					grid.setValueAt(cells[j], row, column);
					pasted = true;
				}
			}
		}
		return pasted;
	}
}
