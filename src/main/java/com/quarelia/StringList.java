package com.quarelia;

import java.util.Arrays;

import com.quarelia.util.IndexedValue;

/**
 * A growable column of strings, the string member of the column lists beside
 * {@link com.quarelia.util.DoubleVector}, {@link com.quarelia.util.LongArrayList} and
 * {@link com.quarelia.util.DateList}: null stands for a missing value.
 */
public class StringList implements IndexedValue {

	private String[] elements;
	private int size;

	public StringList() {
		this(10);
	}

	public StringList(int initialCapacity) {
		elements = new String[initialCapacity];
	}

	public StringList(String[] e) {
		elements = e;
		size = e.length;
	}

	public int size() {
		return size;
	}

	/** Adds an item at the end. */
	public void add(String element) {
		ensureCapacity(size + 1);
		elements[size] = element;
		size++;
	}

	/** Adds the item at the end the given number of times. */
	public void appendRepeated(int count, String element) {
		ensureCapacity(size + count);
		Arrays.fill(elements, size, size + count, element);
		size += count;
	}

	/** Inserts the item the given number of times before the items of the list. */
	public void insert(int count, String element) {
		ensureCapacity(size + count);
		System.arraycopy(elements, 0, elements, count, size);
		Arrays.fill(elements, 0, count, element);
		size += count;
	}

	/** Appends all items of the array. */
	public void addAll(String[] array) {
		ensureCapacity(size + array.length);
		System.arraycopy(array, 0, elements, size, array.length);
		size += array.length;
	}

	/** Trims the underlying array to the exact size and returns it. */
	public String[] toTrimmedArray() {
		if (elements.length != size) {
			elements = Arrays.copyOf(elements, size);
		}
		return elements;
	}

	/** Returns a new array of exactly the right size with all the items. */
	public String[] toArray() {
		return Arrays.copyOf(elements, size);
	}

	@Override
	public Object getValue() {
		return toTrimmedArray();
	}

	@Override
	public Object getKey() {
		return toArray();
	}

	@Override
	public void setValue(Object value) {
		addAll((String[]) value);
	}

	/** Adds the given number of missing values. */
	@Override
	public void setIndex(int index) {
		appendRepeated(index, null);
	}

	@Override
	public int getIndex() {
		return size;
	}

	private void ensureCapacity(int capacity) {
		if (capacity > elements.length) {
			elements = Arrays.copyOf(elements, Math.max(capacity, elements.length + Math.max(4, elements.length / 2)));
		}
	}
}
