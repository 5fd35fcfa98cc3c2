package com.quarelia.datamodel;

/**
 * The ways a split block splits its field ({@link SplitValuesOptions#splitBy}), as the split converter
 * names them, and the shared default separator.
 */
public final class SplitConstants {

	public static final SplitBy SEPARATOR = SplitBy.SEPARATOR;

	public static final SplitBy FIXED_WIDTH = SplitBy.FIXED_WIDTH;

	private static String defaultSeparator;

	private SplitConstants() {
	}

	public static String getDefaultSeparator() {
		return defaultSeparator;
	}

	public static void setDefaultSeparator(String separator) {
		defaultSeparator = separator;
	}
}
