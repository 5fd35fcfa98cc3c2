package com.quarelia.datamodel;

/**
 * The empirical variogram of a {@link KrigingSampler}: the sampled pairs' lags and half squared differences, fitted
 * as a linear variogram through the origin (least squares).
 */
class VariogramModel {
	private double sumLagSemivariance;
	private double sumLagSquared;

	synchronized void addPair(long lag, double difference) {
		final double h = Math.abs((double) lag);
		sumLagSemivariance += h * 0.5 * difference * difference;
		sumLagSquared += h * h;
	}

	/** The variogram fitted to the pairs added so far, for the points at the given keys. */
	synchronized VariogramFunction fitFunction(long[] keys) {
		final double slope = sumLagSquared == 0 ? 0 : sumLagSemivariance / sumLagSquared;
		return lag -> slope * Math.abs(lag);
	}
}
