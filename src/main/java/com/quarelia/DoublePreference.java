package com.quarelia;

public class DoublePreference extends NodeProperty<Double> {
	public DoublePreference(String name, String label) {
		super(name, label, 3);
	}

	public DoublePreference(String name, String label, Double defaultValue) {
		super(name, label, 3, defaultValue);
	}
}
