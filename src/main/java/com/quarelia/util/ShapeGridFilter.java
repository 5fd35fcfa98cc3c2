package com.quarelia.util;

import java.awt.Shape;

/**
 * The filter of a search of an {@link ObjectGrid} within a shape of the grid ({@link ObjectGrid#hasObjectInShape}):
 * it passes over the places outside the shape, and leaves the rest to the given filter.
 */
class ShapeGridFilter extends GridFilter {

	private final Shape shape;
	private final GridFilter filter;

	ShapeGridFilter(ObjectGrid grid, Shape shape, GridFilter filter) {
		this.shape = shape;
		this.filter = filter == null ? GridFilter.DEFAULT : filter;
	}

	@Override
	public boolean accepts(int x, int y) {
		return !shape.intersects(x, y, 1, 1) || filter.accepts(x, y);
	}

	@Override
	public boolean accepts(Object mark) {
		return filter.accepts(mark);
	}
}
