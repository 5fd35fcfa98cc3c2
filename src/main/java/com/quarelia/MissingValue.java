package com.quarelia;

/**
 * The missing value of a setting: the text that stands for "no value" ({@link Constants#MissingValue}).
 */
public class MissingValue {

	/** The name of the missing value, which the messages about a value that is not set show (Region2). */
	public static final com.quarelia.util.SortableName label = Constants.MissingValue;

	/** The text of the missing value, which a setting takes when it is reset to its default. */
	public static String getDefault() {
		return Constants.MissingValue.getText();
	}
}
