package com.quarelia.standardviews;

/** The shared flag that the web view configurer reads; unset (0) until something sets it. */
public class ViewOpener {

	private static int flag;

	public static int getFlag() {
		return flag;
	}
}
