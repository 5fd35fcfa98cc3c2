/*
 * Growable list of primitive long values backed by an array whose first size slots hold the
 * contents; slots past size are spare capacity and keep stale values after removals. Every
 * addition goes through ensureCapacity, which reallocates and copies only the live prefix. The
 * Provider, IndexedValue and LineSink methods map onto the list: get2 returns a deep copy,
 * getIndex reports the size, setIndex pads with Long.MIN_VALUE, getValue and getKey return the
 * trimmed backing array or a fresh copy, and accept dumps size and data through ObjectDumper.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;
import com.quarelia.bean.Provider;

public class LongArrayList implements Provider, IndexedValue, LineSink {
	/**
	 * Label texts used by accept, toString and the out-of-range message in get.
	 */
	private static final String[] strings;
	private static final int MIN_GROWTH = 8;

	/**
	 * Backing array; its length is the current capacity and only indices below size hold list
	 * values.
	 */
	private long[] data;
	private int size = 0;


	// Decodes the obfuscated string table.
	static {
		String[] result = new String[5];
		int index = 0;

		String data = "";
		int limit = data.length();
		int key = 6;
		int offset = -1;
		int flag = 119;
		boolean lastBlock = false;
		if (data.length() != 0) while (true) {
			offset++;
			char[] characters = data.substring(offset, offset + key).toCharArray();
			int length = characters.length;
			int i = 0;
			do {
				int c1;
				switch (i % 7) {
					case 0:
						c1 = 115;
						break;
					case 1:
						c1 = 97;
						break;
					case 2:
						c1 = 28;
						break;
					case 3:
						c1 = 98;
						break;
					case 4:
						c1 = 67;
						break;
					case 5:
						c1 = 125;
						break;
					default:
						c1 = 80;
						break;
				}
				characters[i] = (char) (characters[i] ^ (flag ^ c1));
				i++;
			} while (i < length);
			result[index++] = new String(characters).intern();
			offset += key;
			if (offset < limit) {
				key = data.charAt(offset);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			limit = data.length();
			key = ' ';
			offset = -1;
			flag = 13;
			lastBlock = true;
		}
		strings = result;
	}


	/**
	 * Starts empty with room for 10 values.
	 */
	public LongArrayList() {
		this(10);
	}

	/**
	 * Starts empty; a negative capacity makes the array allocation throw
	 * NegativeArraySizeException.
	 */
	public LongArrayList(final int capacity) {
		this.data = new long[capacity];
	}

	/**
	 * Adopts the given array without copying, so the list starts full and writes through set reach
	 * the caller's array until a growth reallocates it.
	 */
	public LongArrayList(final long[] values) {
		this.data = values;
		this.size = values.length;
	}

	/**
	 * Allocates the given capacity, then adds the single value.
	 */
	public LongArrayList(int capacity, long value) {
		this(capacity);
		add(value);
	}

	/**
	 * Allocates capacity + 1 slots, fills them through appendRepeated, then overwrites the last
	 * filled slot (index size - 1) with marker.
	 */
	public LongArrayList(int capacity, long value, long marker) {
		this(capacity + 1);
		appendRepeated(capacity + 1, value);
		this.data[this.size - 1] = marker;
	}

	/**
	 * Clones the whole backing array, spare capacity included, so later changes to either list do
	 * not affect the other.
	 */
	public LongArrayList(LongArrayList original) {
		this.size = original.size;
		this.data = original.data.clone();
	}

	@Override
	public Provider get2() {
		return new LongArrayList(this);
	}

	@Override
	public void accept(String prefix) {
		ObjectDumper.dump(prefix, strings[1], size);
		ObjectDumper.dump(prefix, strings[4], data);
	}

	@Override
	public String toString() {
		final StringBuilder builder = (new StringBuilder(""));
		Bean[] callbacks = IntArrayList.getCallbacks();

		for (int i = 0; i < size; ++i) {
			if (i > 0) {
				builder.append(strings[2]);
			}

			builder.append(data[i]);
			if (callbacks == null) {
				break;
			}
		}

		builder.append(']');
		final String result = builder.toString();
		builder.setLength(0);
		return result;
	}

	/**
	 * Does nothing when the array already fits. Otherwise it copies only the first size entries,
	 * because the rest are spare. For example, with length 10 and size 10, add asks for 11, and
	 * the new length is what growCapacity returns for (10, 11, MIN_GROWTH).
	 */
	private void ensureCapacity(final int requiredCapacity) {
		if (data.length >= requiredCapacity) {
			return;
		}

		long[] newData = new long[CapacityUtils.growCapacity(data.length, requiredCapacity, MIN_GROWTH)];
		System.arraycopy(data, 0, newData, 0, size);

		data = newData;
	}

	public void add(long value) {
		ensureCapacity(size + 1);
		data[size++] = value;
	}

	public void addAll(long[] values) {
		addRange(values, 0, values.length);
	}

	/**
	 * Reserves room first, then copies count values starting at values[start]; if that range lies
	 * outside values, arraycopy throws before size is changed.
	 */
	public void addRange(long[] values, int start, int count) {
		ensureCapacity(size + count);
		System.arraycopy(values, start, data, size, count);
		size += count;
	}

	/**
	 * Shifts data[index..size) one slot to the right before writing. An index equal to size
	 * appends, while an index below zero or above size makes arraycopy throw.
	 */
	public void insert(int index, long value) {
		ensureCapacity(size + 1);
		System.arraycopy(data, index, data, index + 1, size - index);
		++size;
		data[index] = value;
	}

	/**
	 * Opens a gap of count slots at index by shifting the tail right, then writes value into the
	 * gap.
	 */
	public void insertRepeated(int index, int count, long value) {
		Bean[] callbacks = IntArrayList.getCallbacks();
		ensureCapacity(size + count);
		System.arraycopy(data, index, data, index + count, size - index);
		size += count;

		for (int i = 0; i < count; ++i) {
			data[index + i] = value;
			if (callbacks == null) {
				break;
			}
		}
	}

	public void appendRepeated(int appendCount, long value) {
		ensureCapacity(size + appendCount);
		Bean[] callbacks = IntArrayList.getCallbacks();

		for (int i = 0; i < appendCount; i++) {
			data[size] = value;
			size++;
			if (callbacks == null) {
				break;
			}
		}
	}

	/**
	 * Only the array bounds are checked here, unlike get, which also rejects indices at or past
	 * size.
	 */
	public void set(int index, long value) {
		data[index] = value;
	}

	/**
	 * Rejects index >= size with a message built from the label strings; a negative index still
	 * fails, through the array access itself.
	 */
	public long get(final int index) {
		if (index >= size) {
			throw new ArrayIndexOutOfBoundsException(strings[0] + index + strings[3] + size);
		}

		return data[index];
	}

	/**
	 * Shifts the tail one slot left over the removed value. An index at or past size gives
	 * arraycopy a negative length and throws.
	 */
	public void removeAt(int index) {
		System.arraycopy(data, index + 1, data, index, size - index - 1);
		--size;
	}

	/**
	 * Moves the tail left by count. For example, size 6, start 1, count 2 copies data[3..6) onto
	 * data[1..4) and leaves size 4.
	 */
	public void removeRange(final int start, final int count) {
		System.arraycopy(data, start + count, data, start, size - start - count);
		size -= count;
	}

	/**
	 * Resets only the size; the capacity and the old values stay in the array.
	 */
	public void clear() {
		size = 0;
	}

	/**
	 * Reallocates so the capacity equals size exactly; skipped when it already does.
	 */
	public void trimToSize() {
		if (size == data.length) {
			return;
		}

		final long[] newData = new long[size];

		System.arraycopy(data, 0, newData, 0, size);
		data = newData;
	}

	/**
	 * Returns the backing array itself after trimming, so its length equals size and writes into
	 * it change the list.
	 */
	public long[] getArray() {
		trimToSize();
		return data;
	}

	@Override
	public boolean equals(final Object other) {
		// Lists are equal when their sizes match and the values at each compared index are equal;
		// any other type compares unequal.
		Bean[] callbacks = IntArrayList.getCallbacks();
		if (!(other instanceof LongArrayList)) {
			return false;
		}
		LongArrayList list = (LongArrayList) other;
		if (size != list.size) {
			return false;
		}
		for (int i = 0; i < size; ++i) {
			if (data[i] != list.data[i]) {
				return false;
			}
			if (callbacks == null) {
				break;
			}
		}
		return true;
	}

	/**
	 * Independent copy of the live values; later list changes do not show in it.
	 */
	public long[] toArray() {
		long[] arr = new long[size];
		System.arraycopy(data, 0, arr, 0, size);
		return arr;
	}

	@Override
	public int getIndex() {
		return size;
	}

	/**
	 * Throws IllegalStateException on an empty list; otherwise shrinks size and returns the former
	 * last value, which stays in the spare slot.
	 */
	public long pop() {
		if (size <= 0) {
			throw new IllegalStateException();
		} else {
			--size;
			return data[size];
		}
	}

	public boolean contains(long value) {
		Bean[] callbacks = IntArrayList.getCallbacks();
		for (int i = 0; i < size; i++) {
			if (data[i] == value) {
				return true;
			}
			if (callbacks == null) {
				break;
			}
		}
		return false;
	}

	/**
	 * Orders first by size, with the longer list ranking first (-1 when this list is longer), then
	 * by values through LongCompare. Any object that is not a LongArrayList yields -1.
	 */
	public int compareWith(final Object other) {
		Bean[] callbacks = IntArrayList.getCallbacks();
		if (!(other instanceof LongArrayList)) {
			return -1;
		}
		LongArrayList list = (LongArrayList) other;
		if (list.size < size) {
			return -1;
		} else if (list.size > size) {
			return 1;
		}
		for (int i = 0; i < size; ++i) {
			int result = LongCompare.compare(data[i], list.data[i]);
			if (result != 0) {
				return result;
			}
			if (callbacks == null) {
				break;
			}
		}
		return 0;
	}

	public boolean isEmpty() {
		return size == 0;
	}

	/** The number of values in the list (the same as {@link #getIndex()}). */
	public int size() {
		return size;
	}

	@Override
	public Object getValue() {
		return getArray();
	}

	@Override
	public Object getKey() {
		return toArray();
	}

	/**
	 * Casts to long[], so any other type throws ClassCastException; the values are appended after
	 * the existing ones rather than replacing them.
	 */
	@Override
	public void setValue(Object obj) {
		addAll((long[]) obj);
	}

	/**
	 * Copies only the live prefix of source, not its spare capacity.
	 */
	public void addAllFrom(final LongArrayList source) {
		addRange(source.data, 0, source.size);
	}

	@Override
	public void setIndex(final int index) {
		appendRepeated(index, Long.MIN_VALUE);
	}

	public void reverse() {
		Bean[] callbacks = IntArrayList.getCallbacks();

		// Swaps values from both ends toward the middle; stopping at size / 2 leaves the middle
		// value of an odd-sized list in place.
		for (int i = 0; i < size / 2; ++i) {
			int j = size - 1 - i;
			if (i == j) {
				return;
			}

			long tmp = data[i];
			data[i] = data[j];
			data[j] = tmp;
			if (callbacks == null) {
				break;
			}
		}
	}
}
