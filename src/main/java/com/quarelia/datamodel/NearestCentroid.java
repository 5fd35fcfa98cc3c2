/*
 * Holds points and a threshold. measureOf maps a query point to the index of the nearest stored
 * point, and instances order themselves by threshold.
 */
package com.quarelia.datamodel;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class NearestCentroid implements Clusterable<NearestCentroid,DenseMatrix2> {

	private final DenseMatrix2[] points;
	private final double threshold;

	public NearestCentroid(DenseMatrix2 point, double threshold) {
		this(new DenseMatrix2[]{point}, threshold);
	}

	public NearestCentroid(DenseMatrix2[] points, double threshold) {
		this.points = points;
		// Sorts the caller's array in place, so indices from measureOf and getClusters follow the
		// sorted order.
		Arrays.sort(points, distanceComparator());
		this.threshold = threshold;
	}

	@Override
	public int measureOf(DenseMatrix2 point) {
		int ret = 0;

		if (points.length==1) {
			return 0;
		}

		// A linear scan by squared distance in which only a strictly smaller distance moves the
		// result, so ties keep the lower index; for example, distances 4, 1, 1 give 1.
		double d = points[0].squaredDistance(point);
		for (int i = 1; i < points.length; i++) {
			double d2 = points[i].squaredDistance(point);
			if (d2 < d) {
				d = d2;
				ret = i;
			}
		}

		return ret;
	}

	public Comparator<DenseMatrix2> distanceComparator() {
		return new DistanceComparator(this);
	}

	@Override
	public int compareTo(NearestCentroid o) {
		return Double.compare(this.measure(), o.measure());
	}

	@Override
	public double measure() {
		return this.threshold;
	}

	@Override
	public List<DenseMatrix2> getClusters() {
		return Arrays.asList(this.points);
	}

}
