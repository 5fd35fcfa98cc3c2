package com.quarelia.standardviews.common;

/**
 * The size that a cell view ({@link CellRenderer}) gives an element's cell: {@code size} is the size the
 * cell has without the view (LabelView2 and the other item views read their width and height through it).
 */
public interface SizeCalc {

	/** The size of the element's cell, {@code size} being its size without the view. */
	int resolve(ReportField field, int size);
}
