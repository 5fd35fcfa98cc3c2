/*
 * Builds a cell of width left and height top, centred on centerX at y bottom2 and anchored to the
 * shape's centre; adjustCell then grows it horizontally with right and downward with margin on the
 * owner's grid.
 */
package com.quarelia.standardviews.common;

import java.awt.geom.RectangularShape;

/**
 * Places a cell at the bottom of a rectangular shape (see RectangleHitTester).
 */
class BottomTester extends AbstractShapeHitTester<RectangularShape, RectangleHitTester> {

	@Override
	CellBounds computeCell(RectangleHitTester hit) {
		CellBounds cell = hit.owner.createBounds(hit.centerX - hit.left/2, hit.bottom2, hit.left, hit.top, hit.flagged);
		// A null from createBounds is passed on, so the caller gets no cell.
		if (cell == null) return null;
		return cell.setAnchor(hit.centerX, hit.centerY, this);
	}

	@Override
	CellBounds adjustCell(RectangleHitTester hit, CellBounds cell) {
		return cell.growHorizontally(hit.owner.grid, hit.right).extendDownTo(hit.owner.grid, hit.margin);
	}
}
