package com.quarelia;

/**
 * Aggregate function which computes the mean of a spread of numbers.
 */
public class AverageFunction extends AbstractAggregateFunction {

	public AverageFunction() { }

	@Override
	public String getName() { return "average"; }

	@Override
	public boolean acceptsArgCount(int nArgs) { return nArgs > 0; }

	@Override
	protected boolean isNumericAllowed() { return true; }

	@Override
	protected double fromDoubles(double[] a) {
		if (a.length == 0)
			return Double.NaN;
		double sum = 0;
		for (double d : a)
			sum += d;
		return sum / a.length;
	}
}
