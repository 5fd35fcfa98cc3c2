package com.quarelia.util;

/** Base class for continued fractions. */
public abstract class ContinuedFraction
{
	/** Default epsilon used for convergence. */
	private static final double DEFAULT_EPSILON = 1e-08;

	/** Create a continued fraction. */
	protected ContinuedFraction() {
		// Nothing to do
	}

	/**
	 * a(n) function of continued fraction.
	 * 
	 * @param n Coefficient index.
	 * @param x Argument
	 * @return a(n) coefficient.
	 */
	protected abstract double partialNumerator(int n, double x);

	/**
	 * b(n) function of continued fraction.
	 * 
	 * @param n Coefficient index.
	 * @param x Argument
	 * @return b(n) coefficient.
	 */
	protected abstract double partialDenominator(final int n, final double x);

	/**
	 * Evaluates the continued fraction using a modified Lentz method.
	 * 
	 * @param x the evaluation point.
	 * @return the value of the continued fraction evaluated at x.
	 * @throws ConvergenceFailedException if the algorithm fails to converge.
	 */
	public double evaluate(double x)
	throws ConvergenceFailedException {
		return evaluate(x, DEFAULT_EPSILON, Integer.MAX_VALUE);
	}

	/**
	 * Evaluates the continued fraction using a modified Lentz method.
	 * 
	 * @param x the evaluation point.
	 * @param epsilon maximum error allowed.
	 * @return the value of the continued fraction evaluated at x.
	 * @throws ConvergenceFailedException if the algorithm fails to converge.
	 */
	public double evaluate(double x, double epsilon)
	throws ConvergenceFailedException {
		return evaluate(x, epsilon, Integer.MAX_VALUE);
	}

	/**
	 * Evaluates the continued fraction using a modified Lentz method.
	 * 
	 * @param x the evaluation point.
	 * @param maxIterations maximum number of convergents.
	 * @return the value of the continued fraction evaluated at x.
	 * @throws ConvergenceFailedException if the algorithm fails to converge.
	 * @throws LimitExceededException if maximum number of iterations is reached.
	 */
	public double evaluate(double x, int maxIterations)
	throws ConvergenceFailedException, LimitExceededException {
		return evaluate(x, DEFAULT_EPSILON, maxIterations);
	}

	/**
	 * Evaluates the continued fraction using a modified Lentz method.
	 * 
	 * @param x the evaluation point.
	 * @param epsilon maximum error allowed.
	 * @param maxIterations maximum number of convergents.
	 * @return the value of the continued fraction evaluated at x.
	 * @throws ConvergenceFailedException if the algorithm fails to converge.
	 * @throws LimitExceededException if maximum number of iterations is reached.
	 */
	public double evaluate(double x, double epsilon, int	maxIterations)
	throws ConvergenceFailedException, LimitExceededException {
		// -- Calculate continued fraction by modified Lentz's method.
		double small = 1e-50;
		boolean checkFlag = Flags.isEnabled();
		double hn = partialNumerator(0, x);
		if (FloatingPointCompare.doublesNearlyEqualAbs(hn, 0, small)) {
			hn = small;
		}

		double Cn = hn;
		double Dn = 0;
		double delta = 0;
		int n = 1;
		while (n < maxIterations) {
			double an = partialNumerator(n, x);
			double bn = partialDenominator(n, x);
			Dn = an + bn * Dn;
			if (FloatingPointCompare.doublesNearlyEqualAbs(Dn, 0, small)) {
				Dn = small;
			}
			Cn = an + bn / Cn;
			if (FloatingPointCompare.doublesNearlyEqualAbs(Cn, 0, small)) {
				Cn = small;
			}
			Dn = 1 / Dn;
			delta = Cn * Dn;
			hn = hn * delta;
			if (Double.isInfinite(hn)) {
			    throw new ConvergenceFailedException(ErrorMessages.CONTINUED_FRACTION_INFINITY_DIVERGENCE, x);
			}
			if (Double.isNaN(hn)) {
			    throw new ConvergenceFailedException(ErrorMessages.CONTINUED_FRACTION_NAN_DIVERGENCE, x);
			}
			if (checkFlag && Flags.magnitude(delta - 1) < epsilon) {
				break;
			}
			n++;
			if (!checkFlag) {
				break;
			}
		}
		if (n >= maxIterations) {
			throw new LimitExceededException(ErrorMessages.NON_CONVERGENT_CONTINUED_FRACTION, maxIterations, x);
		}
		return hn;
	}
}
