package com.quarelia;

public class ParentPanel {

	/** The shared string table that the renderers read as a marker; nothing in this program sets it, so it reads as unset. */
	private static String[] strings;

	public static String[] getStrings() {
		return strings;
	}
}
