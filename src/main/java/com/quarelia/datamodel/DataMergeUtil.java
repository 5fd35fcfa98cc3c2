package com.quarelia.datamodel;

/**
 * Holds the key that the copies of the time series view options read while they copy, and the note that a copy
 * records in its place.
 */
public final class DataMergeUtil {

	private static String currentKey;

	private DataMergeUtil() {
	}

	/** The key that is set now; null while none is. */
	public static String currentKey() {
		return currentKey;
	}

	/** Records the note as the key that is set now. */
	public static void recordNote(final String note) {
		currentKey = note;
	}
}
