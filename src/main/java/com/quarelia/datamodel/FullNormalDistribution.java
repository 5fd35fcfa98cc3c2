/*
 * Evaluates a multivariate normal density. The constructor inverts the covariance once, so each
 * density call only forms the quadratic form of the sample's offset from the mean and scales its
 * exponential.
 */
package com.quarelia.datamodel;

/**
 * A normal density with a full covariance matrix: it keeps the inverse of the covariance.
 */
class FullNormalDistribution extends FeatureGate {

	FullNormalDistribution(final RunningCovariance learner) {
		// Uses the learner's matrix copy as the mean and its residuals as the covariance.
		this(learner.copyMatrix(), learner.getResiduals());
	}

	FullNormalDistribution(final DenseMatrix2 mean, final DenseMatrix2 covariance) {
		super(mean, covariance.inverse());
	}

	@Override
	protected double normalizer() {
		// With the inverse stored, the root of its determinant is one over the root of the
		// covariance's; for two dimensions the power factor is 1/(2π).
		return Math.sqrt(Math.abs(variance.determinant())) * Math.pow(2 * Math.PI, -0.5 * mean.getLength());
	}

	@Override
	public double density(final DenseMatrix2 sample) {
		final int n = mean.getLength();
		final double[] d = new double[n];
		for (int i = 0; i < n; i++) {
			d[i] = sample.matrix.data[i] - mean.matrix.data[i];
		}
		double exponent = 0;
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				// Entry (i, j) is read at i + n*j, column by column.
				exponent += d[i] * variance.matrix.data[i + n * j] * d[j];
			}
		}
		return scale * Math.exp(-0.5 * exponent);
	}
}
