package com.quarelia.datamodel;

/**
 * The report resolution values that the data model tells apart.
 */
public enum ReportResolution {
	DAILY;

	private static String[] holder;

	public static String[] getFlagState() {
		return holder;
	}

	public static void setFlagState(String[] value) {
		holder = value;
	}
}
