package com.quarelia.datamodel;

import java.util.Comparator;

/**
 * Orders the points of a {@link NearestCentroid} by their distance from the origin, nearest first.
 */
class DistanceComparator implements Comparator<DenseMatrix2> {

	final NearestCentroid owner;

	DistanceComparator(NearestCentroid owner) {
		this.owner = owner;
	}

	@Override
	public int compare(DenseMatrix2 a, DenseMatrix2 b) {
		return Double.compare(distanceFromOrigin(a), distanceFromOrigin(b));
	}

	private static double distanceFromOrigin(DenseMatrix2 point) {
		return point.squaredDistance(new DenseMatrix2(point.getRows(), point.getColumns()));
	}
}
