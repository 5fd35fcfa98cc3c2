package com.quarelia;

/**
 * The tag that the bean copies set while no bean registry is current, and that their hash codes read.
 */
public class TagStore {

	private static String tag;

	/** The tag set last; null while none is set. */
	public static String currentTag() {
		return tag;
	}

	public static void setTag(String value) {
		tag = value;
	}
}
