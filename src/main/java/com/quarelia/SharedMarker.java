package com.quarelia;

/**
 * Shared marker text, set by the expression comparisons ({@link ReportComparisons}) when the
 * bean marker table is empty; null unless set.
 */
public final class SharedMarker {

	private static String marker;

	private SharedMarker() {
	}

	public static void setMarker(final String value) {
		marker = value;
	}
}
