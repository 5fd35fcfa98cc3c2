package com.quarelia.standardviews.common;

import java.awt.Shape;

/**
 * One way of placing a cell against a shape (above it, to its left, ...): finds the cell at the tester's anchor,
 * then grows it to the size that the hit tester asks for. {@link #hitTest} is the template; a tester overrides it,
 * or the two steps under one of their names.
 */
abstract class AbstractShapeHitTester<S extends Shape, H extends ShapeHitTester<S>> {

	/** The cell that this tester places for {@code hit}, or null when there is none. */
	CellBounds hitTest(H hit) {
		CellBounds cell = locate(hit);
		return cell == null ? null : hitTestWith(hit, cell);
	}

	/** Grows the cell found for {@code hit} to the size it asks for. */
	CellBounds hitTestWith(H hit, CellBounds cell) {
		return refine(hit, cell);
	}

	CellBounds locate(H hit) {
		return computeCell(hit);
	}

	CellBounds refine(H hit, CellBounds cell) {
		return adjustCell(hit, cell);
	}

	CellBounds computeCell(H hit) {
		return null;
	}

	CellBounds adjustCell(H hit, CellBounds cell) {
		return cell;
	}
}
