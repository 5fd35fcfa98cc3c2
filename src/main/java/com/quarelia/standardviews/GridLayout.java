package com.quarelia.standardviews;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;

/**
 * The layout of a grid of cells that a {@link GridSlot} places its cells by: the size of a cell, the number of
 * columns and rows, and the bounds and preferred size it gives a slot.
 */
public interface GridLayout {

	Rectangle2D.Float getBounds(GridSlot slot);

	Dimension getPreferredSize(GridSlot slot);

	float getCellWidth();

	float getCellHeight();

	int getColumnCount();

	int getRowCount();
}
