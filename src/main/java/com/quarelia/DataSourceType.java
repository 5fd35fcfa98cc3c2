package com.quarelia;

/**
 * How a view is implemented: a legacy view of the desktop, or a custom view.
 */
public enum DataSourceType {
	LEGACY,
	CUSTOM;

	private static boolean toggle;

	public static boolean getToggle() {
		return toggle;
	}

	public static void setToggle(boolean value) {
		toggle = value;
	}
}
