package com.quarelia.datamodel;

import org.apache.commons.math3.distribution.ChiSquaredDistribution;

/** The chi-squared distribution of the given degrees of freedom (NormalisedSeries weighs its residuals by it). */
class ChiSquared {

	private final ChiSquaredDistribution distribution;

	ChiSquared(long degreesOfFreedom) {
		this.distribution = new ChiSquaredDistribution(degreesOfFreedom);
	}

	/** The probability that a value of the distribution is at most x. */
	double probability(double x) {
		return distribution.cumulativeProbability(x);
	}
}
