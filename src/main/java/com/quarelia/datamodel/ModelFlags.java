package com.quarelia.datamodel;

/**
 * Shared state of the model classes: a marker text and a set of flags, which the classes that
 * compute model results read and set.
 */
public final class ModelFlags {

	/** The marker text: unset (null) until a class sets it. */
	private static String current;

	private static int[] flags = null;

	private ModelFlags() {
	}

	public static String current() {
		return ModelFlags.current;
	}

	public static void set(String current) {
		ModelFlags.current = current;
	}

	public static int[] getFlags() {
		return ModelFlags.flags;
	}

	public static void setFlags(int[] flags) {
		ModelFlags.flags = flags;
	}
}
