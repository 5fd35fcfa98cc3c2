package com.quarelia.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Makes number formats from a pattern and digit counts.
 */
public class NumberFormatUtil {

	protected NumberFormatUtil() {
	}

	/**
	 * The format of the pattern with the given number of integer digits at most and of fraction digits at
	 * least and at most.
	 */
	public static NumberFormat createFormat(final String pattern, final int maxIntegerDigits,
			final int minFractionDigits, final int maxFractionDigits) {
		final DecimalFormat format = new DecimalFormat(pattern == null ? "" : pattern);
		format.setMaximumIntegerDigits(maxIntegerDigits);
		format.setMinimumFractionDigits(minFractionDigits);
		format.setMaximumFractionDigits(maxFractionDigits);
		return format;
	}
}
