package com.quarelia;

import java.util.ArrayList;

/**
 * A growing column of text values, one per row, that a reader fills row by row; a null value is a missing one.
 * ArrayConverters builds the same column from other columns (there under the name StringVector).
 */
public class StringColumn {

	private final ArrayList<String> values;

	/** An empty column with room for the given number of rows. */
	public StringColumn(int capacity) {
		this.values = new ArrayList<>(Math.max(capacity, 0));
	}

	/** A column with room for the given number of rows that starts with one value. */
	public StringColumn(int capacity, String first) {
		this(capacity);
		addValue(first);
	}

	/** A column whose first rows (as many as given) hold the fill value, followed by one value. */
	public StringColumn(int filledRows, String fill, String value) {
		this(filledRows + 1);
		fill(filledRows, fill);
		addValue(value);
	}

	/** A column of the given values. */
	public StringColumn(String[] values) {
		this(values.length);
		for (String value : values) {
			addValue(value);
		}
	}

	/** Adds a value as the next row. */
	public void addValue(String value) {
		values.add(value);
	}

	/** Adds the given number of rows that all hold the value. */
	public void fill(int rows, String value) {
		for (int i = 0; i < rows; i++) {
			values.add(value);
		}
	}

	/** Sets the value of a row, adding missing rows up to it. */
	public void setLabel(int row, String value) {
		while (values.size() <= row) {
			values.add(null);
		}
		values.set(row, value);
	}
}
