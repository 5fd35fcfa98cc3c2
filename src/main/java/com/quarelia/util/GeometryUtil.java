package com.quarelia.util;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * Geometry helpers for connectors: where a line crosses the edges of a rectangle, and the points of a
 * flattened curve.
 */
public final class GeometryUtil {

	private GeometryUtil() {
	}

	/**
	 * Returns the points where the line segment crosses the edges of the rectangle, each point once.
	 */
	public static ArrayList<Point2D.Double> lineRectangleIntersections(final Line2D line, final Rectangle rect) {
		final ArrayList<Point2D.Double> result = new ArrayList<Point2D.Double>();
		final double x1 = rect.getMinX();
		final double y1 = rect.getMinY();
		final double x2 = rect.getMaxX();
		final double y2 = rect.getMaxY();
		addIntersection(line, x1, y1, x2, y1, result);
		addIntersection(line, x2, y1, x2, y2, result);
		addIntersection(line, x2, y2, x1, y2, result);
		addIntersection(line, x1, y2, x1, y1, result);
		return result;
	}

	private static void addIntersection(final Line2D line, final double ex1, final double ey1, final double ex2, final double ey2, final ArrayList<Point2D.Double> into) {
		final double px = line.getX1();
		final double py = line.getY1();
		final double rx = line.getX2() - px;
		final double ry = line.getY2() - py;
		final double sx = ex2 - ex1;
		final double sy = ey2 - ey1;
		final double denominator = rx * sy - ry * sx;
		if (denominator == 0) {
			return; // parallel
		}
		final double t = ((ex1 - px) * sy - (ey1 - py) * sx) / denominator;
		final double u = ((ex1 - px) * ry - (ey1 - py) * rx) / denominator;
		if (t < 0 || t > 1 || u < 0 || u > 1) {
			return;
		}
		final Point2D.Double point = new Point2D.Double(px + t * rx, py + t * ry);
		if (!into.contains(point)) {
			into.add(point);
		}
	}

	/**
	 * Returns the points of the shape's outline, flattened into line segments with the given flatness.
	 */
	public static ArrayList<Point2D.Double> getFlattenedPoints(final Shape shape, final double flatness) {
		final ArrayList<Point2D.Double> result = new ArrayList<Point2D.Double>();
		final PathIterator it = new FlatteningPathIterator(shape.getPathIterator(null), flatness);
		final double[] coords = new double[6];
		while (!it.isDone()) {
			final int type = it.currentSegment(coords);
			if (type == PathIterator.SEG_MOVETO || type == PathIterator.SEG_LINETO) {
				result.add(new Point2D.Double(coords[0], coords[1]));
			}
			it.next();
		}
		return result;
	}
}
