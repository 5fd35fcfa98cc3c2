package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.dm.RandomSequence;

/**
 * The clusters of a fitted k-means model ({@link KMeansClusterer}): scores a point by its nearest centroid, and gives
 * one row per cluster for the block's cluster table - its number, its centroid and how many points it holds.
 * ({@link Scorer} is the tree-split scorer; this is its second class for the clusterer.)
 */
public class Scorer3 {

	private final double[][] centroids;

	private final long[] sizes;

	public Scorer3(RandomSequence model) {
		final Histogram[] clusters = model.getSamples();
		final int count = clusters == null ? 0 : clusters.length;
		this.centroids = new double[count][];
		this.sizes = new long[count];
		for (int i = 0; i < count; i++) {
			centroids[i] = model.densities(clusters[i].getCounts());
			sizes[i] = clusters[i].totalSize();
		}
	}

	/** The nearest cluster of the point and its (Euclidean) distance from its centroid. */
	public Score score(double[] point) {
		int nearest = -1;
		double best = Double.POSITIVE_INFINITY;
		for (int i = 0; i < centroids.length; i++) {
			double sum = 0;
			for (int d = 0; d < point.length && d < centroids[i].length; d++) {
				final double diff = point[d] - centroids[i][d];
				sum += diff * diff;
			}
			if (sum < best) {
				best = sum;
				nearest = i;
			}
		}
		return new Score(nearest + 1, Math.sqrt(best));
	}

	/** The number of clusters. */
	public int size() {
		return centroids.length;
	}

	/** The row of the cluster table for a cluster: its number, the coordinates of its centroid and its size. */
	public List<Object> get(int index) {
		final List<Object> row = new ArrayList<Object>(centroids[index].length + 2);
		row.add(Long.valueOf(index + 1));
		for (double coordinate : centroids[index]) {
			row.add(Double.valueOf(coordinate));
		}
		row.add(Long.valueOf(sizes[index]));
		return row;
	}
}
