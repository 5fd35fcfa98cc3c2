package com.quarelia.standardviews;

/**
 * A corner of the triangles of a Delaunay triangulation.
 */
public class Vertex extends FloatPoint {

	public Vertex(double x, double y) {
		super((float) x, (float) y);
	}

	/**
	 * Returns the coordinate of the given axis: 0 for x, 1 for y.
	 */
	public double component(int axis) {
		return axis == 0 ? x : y;
	}

	/**
	 * Returns where this vertex lies against the circle through the three
	 * vertices of the given triangle: 1 outside, 0 on it, -1 inside.
	 */
	public int sideOfHyperplane(Vertex[] simplex) {
		Vertex a = simplex[0];
		Vertex b = simplex[1];
		Vertex c = simplex[2];
		double ax = a.x - x, ay = a.y - y;
		double bx = b.x - x, by = b.y - y;
		double cx = c.x - x, cy = c.y - y;
		double det = (ax * ax + ay * ay) * (bx * cy - cx * by)
				- (bx * bx + by * by) * (ax * cy - cx * ay)
				+ (cx * cx + cy * cy) * (ax * by - bx * ay);
		// the determinant is positive inside for counter-clockwise corners
		if (orientation(a, b, c) < 0) {
			det = -det;
		}
		if (det > 0) {
			return -1;
		}
		return det < 0 ? 1 : 0;
	}

	/**
	 * Returns the corner of the given triangle that lies across an edge from
	 * this vertex, or null when this vertex is inside the triangle or on it.
	 */
	public Vertex findVertexOnPositiveSide(Vertex[] simplex) {
		for (int i = 0; i < simplex.length; i++) {
			Vertex from = simplex[(i + 1) % simplex.length];
			Vertex to = simplex[(i + 2) % simplex.length];
			double here = orientation(from, to, this);
			double opposite = orientation(from, to, simplex[i]);
			if (here * opposite < 0) {
				return simplex[i];
			}
		}
		return null;
	}

	/**
	 * Returns twice the signed area of the triangle a, b, c: positive when
	 * its corners turn counter-clockwise.
	 */
	private static double orientation(FloatPoint a, FloatPoint b, FloatPoint c) {
		return ((double) b.x - a.x) * ((double) c.y - a.y) - ((double) c.x - a.x) * ((double) b.y - a.y);
	}
}
