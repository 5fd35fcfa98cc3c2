package com.quarelia.standardviews;

/** How the cells of a grid column are drawn (ColumnStyles.getStyle). */
class CellStyle {

	/** Whether the rows are grouped by the column: its cells are shaded only down to their group's level. */
	final boolean flagged;

	CellStyle(boolean flagged) {
		this.flagged = flagged;
	}
}
