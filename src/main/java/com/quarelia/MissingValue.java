package com.quarelia;

/**
 * The missing value of a setting: the text that stands for "no value" ({@link Constants#MissingValue}).
 */
public class MissingValue {

	/** The text of the missing value, which a setting takes when it is reset to its default. */
	public static String getDefault() {
		return Constants.MissingValue.getText();
	}
}
