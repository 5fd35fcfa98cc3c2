package com.quarelia;

public class RuntimeTag {

	/** The tag of the running build; null unless one is set. */
	private static String tag;

	public static String getTag() {
		return tag;
	}
}
