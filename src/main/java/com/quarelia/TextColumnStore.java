package com.quarelia;

import java.util.Arrays;

/**
 * The values of a text column while a text table is parsed (TextTableParser): one text per row, null for a missing
 * value. A column whose values were numbers or dates until a text came is turned into one (toTextStore() of
 * {@link DateStore}, {@link DateColumnCell} or {@link ValueColumnStore}), with the texts as they were read.
 */
public class TextColumnStore implements TypedColumnStore {

	private String[] values;
	private int size;

	/** An empty store with room for {@code capacity} values. */
	public TextColumnStore(int capacity) {
		this.values = new String[Math.max(capacity, 1)];
	}

	/** A store that starts with the value that the classifier just read. */
	public TextColumnStore(int capacity, NumberClassifier current) {
		this(capacity);
		append(current);
	}

	/**
	 * A store for a column whose first {@code count} rows held no value: {@code count} times {@code fill}, then the
	 * value that the classifier just read.
	 */
	public TextColumnStore(int count, String fill, NumberClassifier current) {
		this(count + 10);
		appendRepeated(count, fill);
		append(current);
	}

	/** Appends the text that the classifier just read. */
	public void append(NumberClassifier current) {
		append(current.text);
	}

	public void append(String value) {
		ensureCapacity(this.size + 1);
		this.values[this.size++] = value;
	}

	public void appendRepeated(int count, String value) {
		ensureCapacity(this.size + count);
		Arrays.fill(this.values, this.size, this.size + count, value);
		this.size += count;
	}

	public int size() {
		return this.size;
	}

	public String get(int row) {
		if (row < 0 || row >= this.size) {
			throw new IndexOutOfBoundsException(String.valueOf(row));
		}
		return this.values[row];
	}

	@Override
	public void trimToSize() {
		if (this.values.length != this.size) {
			this.values = Arrays.copyOf(this.values, this.size);
		}
	}

	/** The parsed column stays a text column; its values are its texts, and nothing else was kept. */
	@Override
	public void complete() {
		trimToSize();
	}

	private void ensureCapacity(int needed) {
		if (needed > this.values.length) {
			this.values = Arrays.copyOf(this.values, Math.max(needed, this.values.length * 2));
		}
	}
}
