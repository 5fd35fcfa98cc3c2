package com.quarelia.datamodel;

import org.apache.commons.math3.analysis.solvers.BrentSolver;
import org.apache.commons.math3.special.Beta;

/**
 * Special functions that the continuous distributions of this package need, handed on to commons-math.
 */
final class BetaFunctions {

	private static final int MAX_EVALUATIONS = 1000;

	private BetaFunctions() {
	}

	/**
	 * @return the regularized incomplete beta function of a and b at x
	 */
	static double regularizedIncompleteBeta(double x, double a, double b) {
		return Beta.regularizedBeta(x, a, b);
	}

	/**
	 * @return the value at which the cumulative distribution of the given distribution reaches p: the root of
	 *         cdf(x) - p, found between bounds that are widened from [-1, 1] until they enclose it
	 */
	static double solveQuantile(double p, AbstractDistribution<Double> distribution) {
		double lower = -1.0;
		double upper = 1.0;
		while (distribution.cdf(lower) > p && Double.isFinite(lower))
			lower *= 2.0;
		while (distribution.cdf(upper) < p && Double.isFinite(upper))
			upper *= 2.0;
		if (!Double.isFinite(lower))
			return lower;
		if (!Double.isFinite(upper))
			return upper;
		return new BrentSolver().solve(MAX_EVALUATIONS, x -> distribution.cdf(x) - p, lower, upper);
	}
}
