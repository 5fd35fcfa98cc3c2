package com.quarelia.datamodel;

import java.util.Arrays;

/**
 * A cluster of data points, kept as running sums: the number of points, their mean and their
 * covariance. {@link KMeansModel} assigns the points to centroids, and {@link MixtureModel} starts
 * from them.
 */
public class Centroid {

	private final int size;
	private long count;
	private final double[] sums;
	private final double[][] products;

	/** An empty cluster of points with the given number of values. */
	public Centroid(final int size) {
		this.size = size;
		this.sums = new double[size];
		this.products = new double[size][size];
	}

	/** A cluster holding the given points: one point if it is a single row, else each of its rows. */
	public Centroid(final DenseMatrix2 points) {
		this(points.getRows() == 1 ? points.getLength() : points.splitRows()[0].getLength());
		if (points.getRows() == 1) {
			add(points);
		} else {
			for (DenseMatrix2 point : points.splitRows()) {
				add(point);
			}
		}
	}

	/** Adds a point to the cluster. */
	public void add(final DenseMatrix2 point) {
		count++;
		for (int i = 0; i < size; i++) {
			final double x = point.get(i);
			sums[i] += x;
			for (int j = 0; j < size; j++) {
				products[i][j] += x * point.get(j);
			}
		}
	}

	public long getCount() {
		return count;
	}

	/** The mean of the points, as a row; zeros while the cluster is empty. */
	public DenseMatrix2 getMean() {
		final double[] mean = new double[size];
		if (count > 0) {
			for (int i = 0; i < size; i++) {
				mean[i] = sums[i] / count;
			}
		}
		return new DenseMatrix2(1, size, mean);
	}

	/** The sample covariance of the points; zeros while the cluster has fewer than two points. */
	public DenseMatrix2 getCovariance() {
		final DenseMatrix2 covariance = new DenseMatrix2(size, size);
		if (count < 2) {
			return covariance;
		}
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				covariance.put(i, j, (products[i][j] - sums[i] * sums[j] / count) / (count - 1));
			}
		}
		return covariance;
	}

	/**
	 * The log-likelihood of the points of this cluster under a normal distribution around its mean,
	 * with the variance of each value taken from the given cluster (usually all the data).
	 */
	public double score(final Centroid template) {
		if (count == 0) {
			return 0;
		}
		double score = 0;
		for (int i = 0; i < size; i++) {
			final double variance = template.variance(i);
			if (variance <= 0) {
				continue;
			}
			final double squares = products[i][i] - sums[i] * sums[i] / count;
			score -= 0.5 * count * Math.log(2 * Math.PI * variance) + squares / (2 * variance);
		}
		return score;
	}

	private double variance(final int i) {
		return count < 2 ? 0 : (products[i][i] - sums[i] * sums[i] / count) / (count - 1);
	}

	@Override
	public String toString() {
		return Arrays.toString(getMean().toFlatArray());
	}
}
