package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The knots of a {@link CubicCurveNode}'s cubic B-spline piece: five knots taken from the node's points in the order
 * of their keys (the first, the quartiles and the last), and for each of the four segments between them the scale
 * that maps the segment onto [0, 1] (0 for a segment of no width).
 */
public final class SplineParams {

	public final double knot0;
	public final double knot1;
	public final double knot2;
	public final double knot3;
	public final double knot4;

	public final double scale0;
	public final double scale1;
	public final double scale2;
	public final double scale3;

	public SplineParams(final List<WeightedLong> points) {
		final List<WeightedLong> sorted = new ArrayList<WeightedLong>(points);
		sorted.sort((a, b) -> Long.compare(a.key, b.key));
		final double[] knots = new double[5];
		for (int i = 0; i < knots.length; i++) {
			knots[i] = sorted.isEmpty() ? 0.0 : sorted.get((int) Math.round(i * (sorted.size() - 1) / 4.0)).key;
		}
		this.knot0 = knots[0];
		this.knot1 = knots[1];
		this.knot2 = knots[2];
		this.knot3 = knots[3];
		this.knot4 = knots[4];
		this.scale0 = scaleOf(knot0, knot1);
		this.scale1 = scaleOf(knot1, knot2);
		this.scale2 = scaleOf(knot2, knot3);
		this.scale3 = scaleOf(knot3, knot4);
	}

	private static double scaleOf(final double from, final double to) {
		return to > from ? 1.0 / (to - from) : 0.0;
	}
}
