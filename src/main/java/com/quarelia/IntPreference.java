package com.quarelia;

public class IntPreference extends OptionValue<Integer> {
	public IntPreference(String name, String label) {
		super(name, label, 1);
	}

	public IntPreference(String name, String label, Integer defaultValue) {
		super(name, label, 1, defaultValue);
	}
}
