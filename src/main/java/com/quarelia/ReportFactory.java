package com.quarelia;

/**
 * Holds the key that the copies of the data set options ({@link DatasetOption}) read and reset while they copy.
 */
public final class ReportFactory {

	private static String currentKey;

	private ReportFactory() {
	}

	public static String currentKey() {
		return ReportFactory.currentKey;
	}

	public static void setCurrentKey(final String key) {
		ReportFactory.currentKey = key;
	}
}
