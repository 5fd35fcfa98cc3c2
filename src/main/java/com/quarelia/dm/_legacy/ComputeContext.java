package com.quarelia.dm._legacy;

/**
 * Holds the key that the publish states (PublishState) read and reset while they hash, as {@link
 * com.quarelia.ReportFactory} does for the data set options.
 */
final class ComputeContext {

	private static String currentKey;

	private ComputeContext() {
	}

	static String currentKey() {
		return currentKey;
	}

	static void setCurrentKey(final String key) {
		currentKey = key;
	}
}
