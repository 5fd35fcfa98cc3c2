package com.quarelia.standardviews;

/**
 * A pair of points of a {@link Mesh}: a start point and the end point it is mapped to.
 */
public class PointPair {
	public final MeshPoint start;
	public final MeshPoint end;

	public PointPair(MeshPoint start, MeshPoint end) {
		this.start = start;
		this.end = end;
	}
}
