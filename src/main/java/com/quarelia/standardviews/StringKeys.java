package com.quarelia.standardviews;

/**
 * The codes that a data set panel's settings store for their special choices: no column, the first column
 * again, and the colour modes other than the style's own colour.
 */
enum StringKeys {

	NO_COLUMN("column.none"),
	SAME_AS_FIRST("column.first"),
	NO_COLOUR("colour.none"),
	BLACK("colour.black"),
	CUSTOM_COLOUR("colour.custom");

	private final String code;

	StringKeys(String code) {
		this.code = code;
	}

	/** The code that the setting stores for this choice. */
	String getCode() {
		return code;
	}
}
