package com.quarelia.util;

import java.text.NumberFormat;

/**
 * Writes a ratio as a percentage, such as the change between two values in a difference row.
 */
public final class PercentFormatting {

	private PercentFormatting() {
	}

	/** The ratio in the given format, or in the percent format of the current locale where none is given. */
	public static String format(final NumberFormat format, final double ratio) {
		return (format != null ? format : NumberFormat.getPercentInstance()).format(ratio);
	}
}
