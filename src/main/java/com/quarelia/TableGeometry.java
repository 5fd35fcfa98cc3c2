package com.quarelia;

import java.awt.Rectangle;

import javax.swing.JTable;

/**
 * Geometry of the columns of a table on screen.
 */
final class TableGeometry {

	private TableGeometry() {
	}

	/**
	 * The bounds of the columns that the table shows now: its visible rectangle (ColumnScrollListener moves it by the
	 * extra columns and scrolls to it).
	 */
	static Rectangle columnBounds( final JTable table ) {
		return table.getVisibleRect();
	}
}
