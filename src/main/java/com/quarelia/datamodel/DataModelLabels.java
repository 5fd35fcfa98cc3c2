/*
 * Holds one shared array of labels, which is empty until setLabels replaces it.
 */
package com.quarelia.datamodel;

public class DataModelLabels {
	private static String[] labels = new String[0];

	public static String[] current() {
		return labels;
	}

	/**
	 * Keeps the caller's array itself, so later edits to it show through current().
	 */
	public static void setLabels(String[] table) {
		labels = table;
	}
}
