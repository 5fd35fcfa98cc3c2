package com.quarelia.util;

import java.awt.geom.PathIterator;

/**
 * One segment of a path, as a {@link PathIterator} gives it: its type (one of the PathIterator SEG_ constants) and its
 * points. The end point of every segment but a close is (gainA, gainB); a quadratic segment has its control point in
 * (offsetA, offsetB); a cubic segment has its first control point in (offsetA, offsetB) and its second in
 * (scaleA, scaleB).
 */
public class PathSegment {

	public final int type;

	public float offsetA, offsetB;
	public float scaleA, scaleB;
	public float gainA, gainB;

	/** A segment without points: a close. */
	public PathSegment(final int type) {
		this.type = type;
	}

	/** A move or a line to the given point. */
	public PathSegment(final int type, final float x, final float y) {
		this.type = type;
		this.gainA = x;
		this.gainB = y;
	}

	/** A quadratic segment: its control point, then its end point. */
	public PathSegment(final int type, final float cx, final float cy, final float x, final float y) {
		this.type = type;
		this.offsetA = cx;
		this.offsetB = cy;
		this.gainA = x;
		this.gainB = y;
	}

	/** A cubic segment: its two control points, then its end point. */
	public PathSegment(final int type, final float cx1, final float cy1, final float cx2, final float cy2, final float x, final float y) {
		this.type = type;
		this.offsetA = cx1;
		this.offsetB = cy1;
		this.scaleA = cx2;
		this.scaleB = cy2;
		this.gainA = x;
		this.gainB = y;
	}

	/** A copy of the given segment. */
	public PathSegment(final PathSegment other) {
		this.type = other.type;
		this.offsetA = other.offsetA;
		this.offsetB = other.offsetB;
		this.scaleA = other.scaleA;
		this.scaleB = other.scaleB;
		this.gainA = other.gainA;
		this.gainB = other.gainB;
	}

}
