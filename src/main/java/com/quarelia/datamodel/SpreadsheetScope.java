package com.quarelia.datamodel;

/**
 * Which spreadsheets a Google Sheets block ({@link GoogleSheetsOptions}) reaches.
 */
public enum SpreadsheetScope {
	PRIVATE;

	private static String tag = "";

	/** The shared tag that the options read; it starts set. */
	public static String getTag() {
		return tag;
	}

	public static void setTag(String value) {
		tag = value;
	}
}
