package com.quarelia.util;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the points of a {@link PolylineList}, polyline after polyline.
 */
class PointIterator implements Iterator<Point2D> {

	final PolylineList owner;
	private int polylineIndex;
	private int pointIndex;

	PointIterator(PolylineList owner) {
		this.owner = owner;
		skipEmpty();
	}

	/** Moves past the polylines that have no point left. */
	private void skipEmpty() {
		final ArrayList<ArrayList<Point2D>> polylines = owner.polylines;
		while (polylineIndex < polylines.size() && pointIndex >= polylines.get(polylineIndex).size()) {
			polylineIndex++;
			pointIndex = 0;
		}
	}

	@Override
	public boolean hasNext() {
		return polylineIndex < owner.polylines.size();
	}

	@Override
	public Point2D next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		final Point2D point = owner.polylines.get(polylineIndex).get(pointIndex++);
		skipEmpty();
		return point;
	}
}
