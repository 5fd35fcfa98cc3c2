package com.quarelia.standardviews;

/**
 * The highlight state of a cell of a standard view's table, as its renderer hands it to the cell's marker
 * ({@link TriangleMarker#setHighlight}): whether the cell is highlighted.
 */
public class HighlightState {

	public final boolean highlighted;

	public HighlightState(boolean highlighted) {
		this.highlighted = highlighted;
	}
}
