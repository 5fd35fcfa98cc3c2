package com.quarelia;

/**
 * How clicks select in the views of a report: as the report above says, one view at a time or several.
 */
public enum ViewSelectionMode {
	INHERIT,
	SINGLE_SELECTION,
	MULTI_SELECTION;

	private static boolean sharedFlag;

	public static boolean isSharedFlagSet() {
		return sharedFlag;
	}

	public static void setSharedFlag(boolean value) {
		sharedFlag = value;
	}
}
