package com.quarelia.standardviews;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;

/**
 * A grid of equal cells that a {@link GridSlot} places its cells by (OverlayFactory's layout): the cell size and the
 * number of columns and rows; a slot's bounds start at its start and run down from its top when it is inverted.
 */
public class SlotLayout implements GridLayout {

	private final float cellWidth;
	private final float cellHeight;
	private final int columnCount;
	private final int rowCount;

	public SlotLayout(float cellWidth, float cellHeight, int columnCount, int rowCount) {
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		this.columnCount = columnCount;
		this.rowCount = rowCount;
	}

	public Rectangle2D.Float getBounds(GridSlot slot) {
		final float width = columnCount * cellWidth;
		final float height = rowCount * cellHeight;
		final float top = slot.isInverted() ? slot.getLength() - height : slot.getLength();
		return new Rectangle2D.Float(slot.getStart(), top, width, height);
	}

	public Dimension getPreferredSize(GridSlot slot) {
		return new Dimension((int) Math.ceil(columnCount * cellWidth), (int) Math.ceil(rowCount * cellHeight));
	}

	public float getCellWidth() {
		return cellWidth;
	}

	public float getCellHeight() {
		return cellHeight;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public int getRowCount() {
		return rowCount;
	}
}
