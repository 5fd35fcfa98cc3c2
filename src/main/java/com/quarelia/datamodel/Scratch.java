package com.quarelia.datamodel;

/**
 * The shared scratch table that the dataset operations consult while they run.
 */
public final class Scratch {

	private static int[] scratchArray = new int[4];

	private Scratch() {
	}

	public static int[] scratchArray() {
		return scratchArray;
	}

	public static void setScratchArray(int[] array) {
		scratchArray = array;
	}
}
