package com.quarelia;

public class OptionRegistry {

	/** The options registered here. */
	private final PreferenceRegistry options = new PreferenceRegistry();

	/** Registers a switch of the given name and label, on or off by default. */
	public BooleanOption addBooleanOption(String name, String label, Boolean defaultValue) {
		return options.addFlagWithValue(name, label, defaultValue);
	}
}
