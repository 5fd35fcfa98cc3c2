package com.quarelia;

/**
 * Aggregate function which computes the sum of a spread of numbers.
 */
public class SumFunction extends AbstractAggregateFunction {

	public SumFunction() { }

	@Override
	public String getName() { return "sum"; }

	@Override
	public boolean acceptsArgCount(int nArgs) { return nArgs > 0; }

	@Override
	protected boolean isNumericAllowed() { return true; }

	@Override
	protected double fromDoubles(double[] a) {
		double sum = 0;
		for (double d : a)
			sum += d;
		return sum;
	}
}
