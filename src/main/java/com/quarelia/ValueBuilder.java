package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the values of a new column, one a row (StockDataFetcher's ticker column), and gives them as the array that
 * {@link DataTable#insertColumn} takes.
 */
public class ValueBuilder {

	private final List<Object> values = new ArrayList<Object>();

	/** Appends the value {@code count} times. */
	public void appendRepeated(final int count, final Object value) {
		for (int i = 0; i < count; i++) {
			values.add(value);
		}
	}

	/** The values appended, in their order. */
	public Object[] build() {
		return values.toArray();
	}
}
