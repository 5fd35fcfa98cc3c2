package com.quarelia.standardviews.common;

/**
 * An item that a drag of other items reaches: an item linked to the moving ones, whose caption the
 * {@link ShapeTool} clears when the drag ends.
 */
public interface DragTarget {

	/** The painter of the item. */
	ChartElement createPainter();
}
