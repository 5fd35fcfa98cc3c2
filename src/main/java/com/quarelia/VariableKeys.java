package com.quarelia;

/** The options that a table's variables keep. */
public final class VariableKeys {

	/** The value that a variable filters on; ItemSet2 clears it once the variable's values are held as a filter group. */
	public static final Property<Object> FILTER_VALUE = new Property<Object>("filterValue", null, 0);

	private VariableKeys() {
	}
}
