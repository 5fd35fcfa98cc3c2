package com.quarelia;

/**
 * Reads and writes the value that an option keeps for an object (a field's property, a table): the steps of
 * {@link ExactRestriction}, under the names that the cell describers use.
 */
public class PropertyValues {

	private PropertyValues() {
	}

	/** The text the option keeps for the object, or the given default where it keeps none. */
	public static String getString(Object target, ExactRestriction<String> option, String defaultValue) {
		return option.getOrDefault(target, defaultValue);
	}

	/** Keeps the value under the option for the object. */
	public static void setObject(Object target, ExactRestriction<?> option, Object value) {
		option.setValue(target, value);
	}
}
