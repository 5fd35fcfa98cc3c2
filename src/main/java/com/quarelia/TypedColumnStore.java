package com.quarelia;

import java.util.Arrays;

/**
 * The store of one column of a text table while it is parsed (TextTableParser, Cell2.store): whole numbers
 * ({@link DateStore}), decimal numbers ({@link DateColumnCell}), dates ({@link ValueColumnStore}) or texts
 * ({@link TextColumnStore}). The number and date stores also keep the text of each cell, so that a column turns into
 * a text column with its texts as read when a later row holds a text.
 */
public interface TypedColumnStore {

	/** Shrinks the store to the values it holds. */
	void trimToSize();

	/** The column is read to its end: the store drops what it kept only for a change of the column's type. */
	void complete();

	/** The texts kept beside the values of a store, one a value (null: none), growing with the values. */
	final class Texts {

		private String[] values;
		private int size;

		Texts(int capacity) {
			this.values = new String[Math.max(capacity, 1)];
		}

		Texts(Texts other) {
			this.values = other.values.clone();
			this.size = other.size;
		}

		int size() {
			return this.size;
		}

		String get(int index) {
			return index < this.size ? this.values[index] : null;
		}

		void add(String text) {
			ensureCapacity(this.size + 1);
			this.values[this.size++] = text;
		}

		void addRepeated(int count, String text) {
			ensureCapacity(this.size + count);
			Arrays.fill(this.values, this.size, this.size + count, text);
			this.size += count;
		}

		void set(int index, String text) {
			padTo(index + 1);
			this.values[index] = text;
		}

		void insert(int index, String text) {
			padTo(index);
			ensureCapacity(this.size + 1);
			System.arraycopy(this.values, index, this.values, index + 1, this.size - index);
			this.values[index] = text;
			this.size++;
		}

		/** Adds empty texts up to {@code count}, for values that were added without one. */
		void padTo(int count) {
			if (count > this.size) {
				addRepeated(count - this.size, null);
			}
		}

		void clear() {
			Arrays.fill(this.values, 0, this.size, null);
			this.size = 0;
		}

		void trimToSize() {
			if (this.values.length != this.size) {
				this.values = Arrays.copyOf(this.values, Math.max(this.size, 1));
			}
		}

		/** The first {@code count} texts. */
		String[] toArray(int count) {
			padTo(count);
			return Arrays.copyOf(this.values, count);
		}

		private void ensureCapacity(int needed) {
			if (needed > this.values.length) {
				this.values = Arrays.copyOf(this.values, Math.max(needed, this.values.length * 2));
			}
		}
	}
}
