package com.quarelia;

/** Turns the numbers that editor fields hand back into the values the settings keep. */
public class NumberParser {

	/** The number as a Double (the type of the range settings), or null where the field is empty. */
	public static Double parse(Number value) {
		if (value == null)
			return null;
		return value instanceof Double ? (Double) value : Double.valueOf(value.doubleValue());
	}
}
