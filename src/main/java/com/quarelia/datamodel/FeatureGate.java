package com.quarelia.datamodel;

/**
 * A normal density over points (rows of values): its mean and the matrix that the subclass
 * gives for the spread, with the scale that {@link #normalizer()} works out once. The
 * clusterers compare {@link #measureOf} of a point over their clusters to find the likeliest.
 */
public abstract class FeatureGate {

	protected final DenseMatrix2 mean;
	protected final DenseMatrix2 variance;
	protected final double scale;

	protected FeatureGate(final DenseMatrix2 mean, final DenseMatrix2 variance) {
		this.mean = mean;
		this.variance = variance;
		this.scale = normalizer();
	}

	/** The factor that makes the density integrate to one. */
	protected abstract double normalizer();

	/** The density at the point. */
	public abstract double density(DenseMatrix2 sample);

	/** How well the point fits this density: its density. */
	public double measureOf(final DenseMatrix2 point) {
		return density(point);
	}
}
