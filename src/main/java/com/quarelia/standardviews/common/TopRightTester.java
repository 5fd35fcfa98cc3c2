package com.quarelia.standardviews.common;

import java.awt.geom.RectangularShape;

/**
 * Places a cell at the top right of a rectangular shape (see RectangleHitTester).
 */
class TopRightTester extends AbstractShapeHitTester<RectangularShape, RectangleHitTester> {

	@Override
	CellBounds computeCell(RectangleHitTester hit) {
		CellBounds cell = hit.owner.findCell(hit.innerRight, hit.innerTop, hit.left, -hit.top, hit.flagged);
		if (cell == null) return null;
		return cell.setAnchor(hit.centerX, hit.centerY, this);
	}

	@Override
	CellBounds adjustCell(RectangleHitTester hit, CellBounds cell) {
		return cell.extendRightTo(hit.owner.grid, hit.right).extendUpTo(hit.owner.grid, hit.margin);
	}
}
