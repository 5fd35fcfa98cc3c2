package com.quarelia.standardviews.common;

import java.awt.Color;

/** The cell view of a style that names no view: the cells are drawn as they are. */
public class PlaceholderRenderer implements CellRenderer {

	/** The cell keeps its own colour. */
	@Override
	public Color[] resolveColors(ReportField field, Color color) {
		return new Color[] { color };
	}

	/** The cell keeps its own size. */
	@Override
	public int resolve(ReportField field, int size) {
		return size;
	}
}
