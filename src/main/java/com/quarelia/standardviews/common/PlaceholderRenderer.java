package com.quarelia.standardviews.common;

/** The cell view of a style that names no view: the cells are drawn as they are. */
public class PlaceholderRenderer implements CellRenderer {

	/** The cell keeps its own size. */
	@Override
	public int resolve(ReportField field, int size) {
		return size;
	}
}
