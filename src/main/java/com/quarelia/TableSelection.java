package com.quarelia;

import java.awt.Color;

/**
 * The colours of a table's selection and grid, under the name that the cell renderers use: those of
 * {@link DataSelectionTable}.
 */
public final class TableSelection {

	/** The colour of the grid lines (see {@link DataSelectionTable#gridColor}). */
	public static final Color gridColor = DataSelectionTable.gridColor;

	private TableSelection() {
	}

	/** The colour of a selected cell's background (see {@link DataSelectionTable#blendSelectionColor}). */
	public static Color blendSelectionColor(final Color base) {
		return DataSelectionTable.blendSelectionColor(base);
	}

	/** The colour of a selected cell's text (see {@link DataSelectionTable#blendDarkColor}). */
	public static Color blendDarkColor(final Color base) {
		return DataSelectionTable.blendDarkColor(base);
	}
}
