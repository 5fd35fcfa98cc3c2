package com.quarelia.standardviews;

/**
 * A vertex of a {@link Mesh}: the start or the end point of one of its point pairs.
 */
public class MeshPoint extends Vertex {
	public MeshPoint(double x, double y) {
		super(x, y);
	}

	/** A new point at the same place, for the paired copy of a triangle. */
	public MeshPoint duplicate() {
		return new MeshPoint(x, y);
	}
}
