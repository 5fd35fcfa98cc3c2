package com.quarelia;

/**
 * Conversions of a function's arguments (AbstractAggregateFunction).
 */
public final class Utils {

	private Utils() {
	}

	/**
	 * The numeric arguments as doubles. A missing (null) argument is kept as NaN where nulls are allowed and left
	 * out where not.
	 *
	 * @param strict if true return null if any of the args is null
	 * @return the values, or null if all args are null or strict is true and any arg is null
	 */
	public static double[] toDoubles(Object[] args, ExpressionNode node, boolean strict, boolean allowNulls) {
		final int arglen = args.length;
		final double[] aa = new double[arglen];
		int count = 0;
		int nulls = 0;
		for (int k = 0; k < arglen; ++k) {
			final Object arg = args[k];
			if (arg == null) {
				++nulls;
				if (allowNulls)
					aa[count++] = Double.NaN;
				continue;
			}
			aa[count++] = ((Number) arg).doubleValue();
		}
		if (strict && nulls > 0)
			return null;
		if (arglen > 0 && nulls == arglen) // all args are null
			return null;
		if (count == arglen)
			return aa;
		final double[] values = new double[count];
		System.arraycopy(aa, 0, values, 0, count);
		return values;
	}
}
