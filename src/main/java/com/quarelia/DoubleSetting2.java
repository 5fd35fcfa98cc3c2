/*
 * Option value holding a Double, passing type code 3 to its base with or without a default.
 */
package com.quarelia;

public class DoubleSetting2 extends OptionValue<Double> {
	public DoubleSetting2(String name, String label) {
		super(name, label, 3);
	}

	public DoubleSetting2(String name, String label, Double defaultValue) {
		super(name, label, 3, defaultValue);
	}
}
