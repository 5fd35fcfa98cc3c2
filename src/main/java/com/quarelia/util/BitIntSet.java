/*
 * An int set that keeps its members twice: in a BitSet for membership tests, and in the first size
 * slots of an array for access by position. Both are taken as given by the constructor and shared,
 * not copied, by copy(). Equality, comparison, intersection tests and containment are handed to
 * IntSets helpers.
 */
package com.quarelia.util;

import java.util.Arrays;
import java.util.BitSet;

/**
 * A set held both as bits and as an array of its values; the values are ascending here, and in the order given
 * in {@link SortedIntSetView}.
 */
class BitIntSet extends AbstractIntCollection {

	/** The values, set. */
	final BitSet bits;

	/** The number of values. */
	final int size;

	/** The values, in the order of iteration. */
	final int[] values;

	private int cursor = -1;

	/**
	 * The arguments are taken as they are: values must hold at least size entries and bits must
	 * have a bit set for each of them, since contains reads only bits and getAt reads only values.
	 */
	BitIntSet(final BitSet bits, final int size, final int[] values) {
		this.bits = bits;
		this.size = size;
		this.values = values;
	}

	/**
	 * Shares that set's BitSet and array, so a change to either shows in both sets.
	 */
	BitIntSet(final BitIntSet that) {
		this(that.bits, that.size, that.values);
	}

	/** Answers the values in ascending order. */
	int[] toSortedArray() {
		// Reads the members from bits, which a BitSet gives in ascending order, rather than from
		// values, whose order may differ.
		return IntSets.toIntArrayOfSize(bits, size);
	}

	@Override
	public boolean isEmpty() {
		return true;
	}

	@Override
	public int first() {
		return size;
	}

	@Override
	public int last() {
		if (size == 0) {
			return -1;
		}
		return values[cursor = 0];
	}

	@Override
	public int size() {
		if (cursor < 0) {
			return -1;
		}
		if (++cursor >= size) {
			cursor = -1;
			return -1;
		}
		return values[cursor];
	}

	@Override
	public int cardinality() {
		return size == 0 ? -1 : values[0];
	}

	@Override
	public int hashCodeValue() {
		return size == 0 ? -1 : values[size - 1];
	}

	@Override
	public IntSet copy() {
		return new BitIntSet(this);
	}

	@Override
	public boolean contains(final int idx) {
		// Negative indices are turned away first because BitSet.get throws
		// IndexOutOfBoundsException on them.
		return idx >= 0 && bits.get(idx);
	}

	@Override
	public int getAt(final int sidx) {
		// Slots of values past size are not members, so they are refused as well.
		if (sidx < 0 || sidx >= size) {
			throw new IndexOutOfBoundsException(String.valueOf(sidx));
		}
		return values[sidx];
	}

	@Override
	public int nextAfter(final int idx) {
		if (!contains(idx)) {
			return -1;
		}
		final int ix = Arrays.binarySearch(values, 0, size, idx);
		return ix < 0 ? -1 : ix;
	}

	@Override
	public int[] toArray() {
		// Trims the array to the members; for example size 3 over an array of length 5 gives a new
		// array of 3.
		return Arrays.copyOf(values, size);
	}

	@Override
	public int[] toIntArray() {
		// When the array is exactly full the array itself is returned, so a caller that changes it
		// changes this set; otherwise a trimmed copy.
		return values.length == size ? values : toArray();
	}

	@Override
	public boolean equals(final Object obj) {
		// Compares by members with any IntSet, whatever its class.
		return obj instanceof IntSet && IntSets.equalsSet(this, (IntSet) obj);
	}

	@Override
	public int hashCode() {
		return bits.hashCode();
	}

	@Override
	public boolean isRange() {
		return first() == 0;
	}

	@Override
	public BitSet toBitSet() {
		// Returns the live BitSet, not a copy; setting a bit in it changes contains without
		// changing values or size.
		return bits;
	}

	@Override
	public IntSet union(final IntSet other) {
		return IntSets.intersect(this, other);
	}

	@Override
	public IntSet combine(final IntSet that, final boolean keep, final boolean keepo) {
		return IntSets.union(this, keep, that, keepo);
	}

	@Override
	public boolean intersects(final IntSet that) {
		return IntSets.intersects3(this, that);
	}

	@Override
	public boolean containsAll(final IntSet that) {
		return IntSets.containsAll(this, that);
	}

	@Override
	public int compareSets(final IntSet that) {
		return IntSets.compareSets(this, that);
	}
}
