package com.quarelia.util;

/**
 * The continued fraction of the regularized upper incomplete gamma function Q(a, x) (for x &gt;= a + 1), as
 * {@link SpecialFunctions#lowerGammaSeries(double, double, double, int)} evaluates it: Q(a, x) is
 * exp(-x + a log x - log Gamma(a)) divided by the fraction's value at x.
 */
class GammaContinuedFraction extends ContinuedFraction {

	private final double a;

	GammaContinuedFraction(final double a) {
		this.a = a;
	}

	@Override
	protected double partialNumerator(final int n, final double x) {
		return ((2.0 * n) + 1.0) - a + x;
	}

	@Override
	protected double partialDenominator(final int n, final double x) {
		return n * (a - n);
	}
}
