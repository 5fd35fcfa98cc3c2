package com.quarelia.datamodel;

import java.util.Arrays;

/**
 * One weight per item of a {@link BoundedIndex}, with the running total of the weights. An entry
 * is registered with its index under a sequence number, and grows with the index's store: new
 * places take the weight that the entry was created with.
 */
public class IndexEntry implements Cloneable {

	private static final int NO_INDEX = -1;

	private double[] values;

	private final double fill;

	private double total;

	private int index = NO_INDEX;

	/**
	 * @param size the number of items
	 * @param fill the weight of each item to begin with
	 */
	public IndexEntry(int size, double fill) {
		this.fill = fill;
		this.values = new double[size];
		Arrays.fill(this.values, fill);
		this.total = size * fill;
	}

	public boolean isNoIndex() {
		return index == NO_INDEX;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/** Grows the entry to the given number of items. */
	public void ensureCapacity(int count) {
		final int size = values.length;
		if (count > size) {
			values = Arrays.copyOf(values, count);
			Arrays.fill(values, size, count, fill);
			total += (count - size) * fill;
		}
	}

	/** Adds the weight to the item at the given place. */
	public void addAt(int i, double weight) {
		values[i] += weight;
		total += weight;
	}

	public double getValue(int i) {
		return values[i];
	}

	public int size() {
		return values.length;
	}

	public double getTotal() {
		return total;
	}

	/** A copy with each weight divided by the largest one. */
	public IndexEntry reciprocalOfMax() {
		final IndexEntry result = clone();
		double max = 0.0;
		for (double value : values) {
			max = Math.max(max, value);
		}
		if (max > 0.0) {
			result.total = 0.0;
			for (int i = 0; i < result.values.length; i++) {
				result.values[i] /= max;
				result.total += result.values[i];
			}
		}
		return result;
	}

	@Override
	public IndexEntry clone() {
		try {
			final IndexEntry copy = (IndexEntry) super.clone();
			copy.values = values.clone();
			copy.index = NO_INDEX;
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString() {
		return Arrays.toString(values);
	}
}
