/*
 * Returns the largest of the given numbers, dates or strings; strings are ordered by
 * String.compareTo.
 */
package com.quarelia;

import java.util.Date;

/**
 * Aggregate function which computes the maximum value among a spread of values.
 */
public class MaximumFunction extends AbstractAggregateFunction {

	public MaximumFunction() { }

	@Override
	public String getName() { return "max"; }

	/**
	 * Any positive argument count is accepted; zero is refused.
	 */
	@Override
	public boolean acceptsArgCount(int nArgs) { return nArgs > 0; }

	@Override
	protected boolean isNumericAllowed() { return true; }

	@Override
	protected boolean isDateAllowed() { return true; }

	@Override
	protected boolean isStringAllowed() { return true; }

	@Override
	protected double fromDoubles(double[] a) {
		// An empty array returns -Double.MAX_VALUE; NaN never compares greater, so it is skipped.
		double max = -Double.MAX_VALUE;
		for (double d : a)
			if (d > max)
				max = d;
		return max;
	}

	@Override
	protected Date fromDates(Date[] a) {
		// Null entries are skipped, so an empty or all-null array gives null.
		Date max = null;
		for (Date d : a)
			if (d != null && (max == null || d.after(max)))
				max = d;
		return max;
	}

	@Override
	protected String fromStrings(String[] a) {
		String max = null;
		for (String s : a)
			if (s != null && (max == null || s.compareTo(max) > 0))
				max = s;
		return max;
	}
}
