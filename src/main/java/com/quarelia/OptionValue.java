package com.quarelia;

/**
 * A named option: the {@link Property} that the option panels, menus and
 * preferences of the program create and bind by name.
 */
public class OptionValue<T> extends Property<T> {

	public OptionValue(String name) {
		super(name, null, 0);
	}

	public OptionValue(String name, String label, int valueType, T value) {
		super(name, label, valueType, value);
	}

	public OptionValue(String name, String label, int type) {
		super(name, label, type);
	}

	public OptionValue(String name, String label, int type, Object value, T binding) {
		super(name, label, type, value, binding);
	}
}
