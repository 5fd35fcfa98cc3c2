package com.quarelia.datamodel;

/**
 * What the database writer does with the table at its destination: replace the table, replace
 * its data, append to it or update its records.
 */
public enum PublishMethod3 {
	REPLACE_TABLE,
	REPLACE_DATA,
	APPEND_DATA,
	UPDATE_DATA;

	private static int counter;

	private static int flag;

	/** The counter that {@link DatabasePublisherOptions} reads and sets. */
	public static int getCounter() {
		return counter;
	}

	public static void setCounter(int value) {
		counter = value;
	}

	/** The flag that {@link PublishConverter} reads. */
	public static int currentFlag() {
		return flag;
	}

	public static int defaultFlag() {
		return flag;
	}
}
