package com.quarelia.queryapi;

/**
 * A single value standing in a place where a query result is expected, such as a grid cell that holds one value
 * rather than the records of a cell query.
 */
public final class WrappedValue {

	public final Object value;

	public WrappedValue(Object value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
