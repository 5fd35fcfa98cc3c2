package com.quarelia.datamodel;

/**
 * A density over single values: its mean and variance, with the scale that {@link #normalizer()} works out once
 * (the scalar twin of {@link FeatureGate}).
 */
public abstract class ScalarDensity {

	protected final double mean;
	protected final double variance;
	protected final double scale;

	protected ScalarDensity(final double mean, final double variance) {
		this.mean = mean;
		this.variance = variance;
		this.scale = 1.0D / normalizer();
	}

	/** The integral of the unscaled density, which the scale divides out. */
	protected abstract double normalizer();

	/** The density at the value. */
	public abstract double density(Double sample);
}
