package com.quarelia;

public class IntPreference extends OptionValue<Integer> {
	public IntPreference(String name, String label) {
		super(name, label, 1);
	}

	public IntPreference(String name, String label, Integer defaultValue) {
		super(name, label, 1, defaultValue);
	}

	/** The value that a view holds where it has none of its own. */
	public int getDefaultInt() {
		Integer value = getDefaultValue();
		return value == null ? 0 : value.intValue();
	}
}
