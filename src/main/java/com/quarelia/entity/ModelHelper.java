package com.quarelia.entity;

/**
 * Helper of the server's models. Holds the shared counter that a model's hash advances while no bean registry
 * instance is set ({@link ListDirectoryAppModel#hashCode()}).
 */
public final class ModelHelper {

	private static int counter;

	private ModelHelper() {
	}

	public static int getCounter() {
		return counter;
	}

	public static void setCounter(final int counter) {
		ModelHelper.counter = counter;
	}
}
