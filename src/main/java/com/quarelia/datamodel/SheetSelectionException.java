package com.quarelia.datamodel;

/**
 * Stops the reading of a workbook: no further sheet or row is wanted.
 */
public class SheetSelectionException extends Exception {

	private static int state;

	public SheetSelectionException() {
		super();
	}

	public static int getState() {
		return state;
	}

	public static void setState(final int value) {
		state = value;
	}
}
