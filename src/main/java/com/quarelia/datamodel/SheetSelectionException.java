package com.quarelia.datamodel;

/**
 * Stops the reading of a workbook: no further sheet or row is wanted.
 */
public class SheetSelectionException extends Exception {

	private static int state;

	/** The marker read before the loop over the read sheets; the normal value keeps the loop going through all of them. */
	private static int mode = 1;

	public SheetSelectionException() {
		super();
	}

	public static int getMode() {
		return mode;
	}

	public static int getState() {
		return state;
	}

	public static void setState(final int value) {
		state = value;
	}
}
