/*
 * Wraps a value together with an optional name, which is null when absent, and an optional index,
 * which is -1 when absent. Each factory sets at most one of the two.
 */
package com.quarelia.queryapi;

public class NamedValue<V> {

	final String name;
	final int index;
	final V value;

	private NamedValue(String name, int index, V value) {
		this.name = name;
		this.index = index;
		this.value = value;
	}

	final V getValue() {
		return this.value;
	}

	public static <V> NamedValue of(V value) {
		return new NamedValue<>(null, -1, value);
	}

	public static <V> NamedValue ofIndexed(V value, int index) {
		return new NamedValue<>(null, index, value);
	}

	public static <V> NamedValue ofNamed(V value, String name) {
		return new NamedValue<>(name, -1, value);
	}
}
