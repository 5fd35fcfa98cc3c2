/*
 * Wraps one string and shows it in parentheses after Object's default text.
 */
package com.quarelia.util;

public final class LabeledValue {
	private final String value;

	public LabeledValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		// super.toString is Object's version, so the result is the class name, an at sign and the
		// hash code, followed by the value in parentheses.
		return super.toString() + "(" + value + ")";
	}
}
