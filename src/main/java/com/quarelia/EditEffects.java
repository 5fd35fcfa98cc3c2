package com.quarelia;

import javax.swing.JTable;

/**
 * What an edit of one cell changes beyond the cell itself.
 */
public final class EditEffects {

	private EditEffects() {
	}

	/**
	 * Whether editing the cell in {@code column} and {@code row} of the table can change other cells shown in the
	 * view: where another column of the table takes its values from a formula.
	 */
	public static boolean affectsOtherCells(JTable view, DataTable2 table, int column, int row) {
		for (int c = 0; c < table.getColumnCount(); c++) {
			if (c != column && table.getColumn(c).isComputed()) {
				return true;
			}
		}
		return false;
	}
}
