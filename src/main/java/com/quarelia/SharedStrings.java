/*
 * Holds one static string array, replaced by setValues and read by either getter; it stays null
 * until setValues runs.
 */
package com.quarelia;

public class SharedStrings {

	private static String[] values;

	static {
		if (SharedStrings.getValues() != null) {
			setValues(new String[2]);
		}
	}

	public static void setValues(String[] newValues) { values=newValues; }
	public static String[] getValues() { return values; }
	public static String[] getStrings() { return values; }

}
