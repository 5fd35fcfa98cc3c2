package com.quarelia.entity;

/** Holds the shared keys that the device migration of the model fixer consults (ProjectModelFixer); none are set until they are. */
public class ShuffleTester {

	private static int[] keys;

	public static int[] keys() {
		return keys;
	}
}
