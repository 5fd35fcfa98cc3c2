package com.quarelia.standardviews.common;

import java.awt.Color;

/**
 * The view that a cell style ({@link com.quarelia.ItemStyle}) draws the cells of a chart with, as
 * {@link ViewFactory2} makes it and {@link ItemRenderer} keeps it: a mapping of the cells' values
 * ({@link StyleMapper}), a colouring of their values ({@link ValueStyle}) or none ({@link PlaceholderRenderer}).
 */
public interface CellRenderer extends SizeCalc {

	/** The colours of the field's cell, {@code color} being the colour it has without the view. */
	Color[] resolveColors(ReportField field, Color color);

	/** The width of the field's lines, {@code width} being their width without the view: they are sized as its cell is. */
	default int resolveStroke(ReportField field, int width) {
		return resolve(field, width);
	}
}
