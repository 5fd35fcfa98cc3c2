package com.quarelia.datamodel;

/** Reads a looked-up setting value as a flag. */
final class BooleanValues {

	private BooleanValues() {
	}

	/** Whether the value is true: Boolean.TRUE or the text "true" (any case); null and anything else are false. */
	static boolean isTrue(final Object value) {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		return value != null && Boolean.parseBoolean(value.toString().trim());
	}
}
