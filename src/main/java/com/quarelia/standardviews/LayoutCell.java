/*
 * One grid cell with a fixed parent, row, column and colour; index, owner and bounds are left
 * unset by the constructor and stay mutable.
 */
package com.quarelia.standardviews;

import java.awt.Color;
import java.awt.Rectangle;

class LayoutCell {
	final int row;
	final int column;
	final Color color;

	int index;
	StandardView owner;
	Rectangle bounds;

	final TileActionNamed parent;

	LayoutCell(TileActionNamed parent, int row, int column, Color color) {
		this.parent = parent;
		this.row = row;
		this.column = column;
		this.color = color;
	}

}
