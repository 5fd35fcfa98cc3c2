package com.quarelia;

public class MenuItemPanel {

	private static volatile String[] strings = null;

	/** The state shared by the menu panels; null where they run in full. */
	public static String[] getStrings() {
		return strings;
	}
}
