package com.quarelia;

import java.util.Arrays;

/**
 * The values of a number column while a text table is parsed (TextTableParser): one number per row, NaN for a
 * missing value. When a later row of the column holds a text, the column becomes a {@link TextColumnStore}.
 */
public class ValueColumnStore {

	private double[] values;
	private int size;

	/** A store that starts with the number that the classifier just read. */
	public ValueColumnStore(int capacity, NumberClassifier current) {
		this.values = new double[Math.max(capacity, 1)];
		append(current);
	}

	/**
	 * A store for a column whose first {@code count} rows held no value: {@code count} missing values (the fill
	 * that TextTableParser passes is null), then the number that the classifier just read.
	 */
	public ValueColumnStore(int count, Double fill, NumberClassifier current) {
		this.values = new double[count + 10];
		Arrays.fill(this.values, 0, count, fill == null ? Double.NaN : fill.doubleValue());
		this.size = count;
		append(current);
	}

	/** Appends the number that the classifier just read, or a missing value for null. */
	public void append(NumberClassifier current) {
		if (this.size == this.values.length) {
			this.values = Arrays.copyOf(this.values, this.values.length * 2);
		}
		this.values[this.size++] = current == null ? Double.NaN : current.numberValue;
	}

	public int size() {
		return this.size;
	}

	public double get(int row) {
		if (row < 0 || row >= this.size) {
			throw new IndexOutOfBoundsException(String.valueOf(row));
		}
		return this.values[row];
	}

	public void trimToSize() {
		if (this.values.length != this.size) {
			this.values = Arrays.copyOf(this.values, this.size);
		}
	}

	/** The same values as texts (whole numbers without a fraction, missing values as null). */
	public TextColumnStore toTextStore() {
		TextColumnStore store = new TextColumnStore(this.size + 10);
		for (int i = 0; i < this.size; i++) {
			double value = this.values[i];
			if (Double.isNaN(value)) {
				store.append((String) null);
			} else if (value == Math.rint(value) && !Double.isInfinite(value) && Math.abs(value) < 1e15) {
				store.append(Long.toString((long) value));
			} else {
				store.append(Double.toString(value));
			}
		}
		return store;
	}
}
