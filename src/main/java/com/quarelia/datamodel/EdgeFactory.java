package com.quarelia.datamodel;

/** Makes the edges of a {@link SegmentTree}: each new edge gets the next id of {@link IdGenerator}. */
final class EdgeFactory {

	private EdgeFactory() {
	}

	static Edge create(final WeightedLong from, final WeightedLong to, final double weight, final int depth) {
		return new Edge(from, to, weight, depth, IdGenerator.nextId());
	}
}
