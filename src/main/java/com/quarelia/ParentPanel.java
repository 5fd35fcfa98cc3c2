package com.quarelia;

public class ParentPanel {

	/** The shared string table that the renderers read as a marker; a data table view sets it once its model is set. */
	private static String[] strings;

	public static String[] getStrings() {
		return strings;
	}

	public static void setStrings(String[] value) {
		strings = value;
	}
}
