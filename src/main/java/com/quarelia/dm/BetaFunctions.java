package com.quarelia.dm;

import org.apache.commons.math3.special.Erf;
import org.apache.commons.math3.special.Gamma;

/**
 * Special functions that the distribution models of this package need, handed on to commons-math.
 */
final class BetaFunctions {

	private BetaFunctions() {
	}

	/**
	 * @return the quantile at probability p of the normal distribution of the given mean and standard deviation
	 */
	static double quantile(double p, double mean, double standardDeviation) {
		return mean + standardDeviation * Math.sqrt(2.0) * Erf.erfInv(2.0 * p - 1.0);
	}

	/**
	 * @return the logarithm of the gamma function at x
	 */
	static double logGamma(double x) {
		return Gamma.logGamma(x);
	}

	/**
	 * @return the logarithm of the lower incomplete gamma function of a at x
	 */
	static double incompleteGamma(double a, double x) {
		return Math.log(Gamma.regularizedGammaP(a, x)) + Gamma.logGamma(a);
	}
}
