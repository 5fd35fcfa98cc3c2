/*
 * Walks the segments of a SimplifiedPath in order and reports each one's type and points, mapped
 * through the transform when one is given. index starts at zero and next() advances it. isDone()
 * holds once index reaches the segment count. The float variant delegates to the double one.
 */
package com.quarelia.util;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

/**
 * Iterates over the segments of a {@link SimplifiedPath}, with their points transformed by an optional transform.
 */
class ShapePathIterator implements PathIterator {

	private final SimplifiedPath shape;
	private final AffineTransform transform;
	private int index;

	ShapePathIterator(final SimplifiedPath shape, final AffineTransform transform) {
		this.shape = shape;
		this.transform = transform;
	}

	@Override
	public int getWindingRule() {
		return shape.windingRule;
	}

	@Override
	public boolean isDone() {
		return index >= shape.segments.length;
	}

	@Override
	public void next() {
		index++;
	}

	@Override
	public int currentSegment(final float[] coords) {
		// Fills a six-slot buffer and copies all six values, so the caller's float array needs six
		// slots even for a single-point segment.
		final double[] points = new double[6];
		final int type = currentSegment(points);
		for (int i = 0; i < 6; i++) {
			coords[i] = (float) points[i];
		}
		return type;
	}

	@Override
	public int currentSegment(final double[] coords) {
		final FilterParams segment = shape.segments[index];
		final int count;
		// The end point always comes from gainA/gainB. offsetA/offsetB hold the first control
		// point and scaleA/scaleB hold the cubic's second.
		switch (segment.type) {
			case SEG_MOVETO:
			case SEG_LINETO:
				coords[0] = segment.gainA;
				coords[1] = segment.gainB;
				count = 1;
				break;
			case SEG_QUADTO:
				coords[0] = segment.offsetA;
				coords[1] = segment.offsetB;
				coords[2] = segment.gainA;
				coords[3] = segment.gainB;
				count = 2;
				break;
			case SEG_CUBICTO:
				coords[0] = segment.offsetA;
				coords[1] = segment.offsetB;
				coords[2] = segment.scaleA;
				coords[3] = segment.scaleB;
				coords[4] = segment.gainA;
				coords[5] = segment.gainB;
				count = 3;
				break;
			default:
				count = 0;
				break;
		}
		// count is in points, not doubles: a cubic maps three x,y pairs, which is six values.
		if (transform != null && count > 0) {
			transform.transform(coords, 0, coords, 0, count);
		}
		return segment.type;
	}
}
