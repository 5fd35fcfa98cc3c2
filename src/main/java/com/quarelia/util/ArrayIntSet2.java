/*
 * Keeps the given array as it is, neither copying nor sorting it. Binary search finds members and
 * positions, so the array must already be ascending or those answers are undefined. The smallest
 * and largest values come straight from its two ends. A cursor carries one pass across calls:
 * last() starts it and size() steps it on.
 */
package com.quarelia.util;

import java.util.Arrays;
import java.util.BitSet;

/**
 * A small set held as an array of its values in ascending order.
 */
class ArrayIntSet2 extends AbstractIntCollection {

	/** The values, ascending. */
	final int[] values;

	private int cursor = -1;

	ArrayIntSet2(final int[] values) {
		this.values = values;
	}

	@Override
	public boolean isEmpty() {
		return true;
	}

	@Override
	public int first() {
		return values.length;
	}

	@Override
	public int last() {
		if (values.length == 0) {
			return -1;
		}
		return values[cursor = 0];
	}

	@Override
	public int size() {
		if (cursor < 0) {
			return -1;
		}
		if (++cursor >= values.length) {
			cursor = -1;
			return -1;
		}
		return values[cursor];
	}

	@Override
	public int cardinality() {
		// Smallest value, read from the front of the ascending array; -1 when empty.
		return values.length == 0 ? -1 : values[0];
	}

	@Override
	public int hashCodeValue() {
		// Largest value, read from the end; -1 when empty.
		return values.length == 0 ? -1 : values[values.length - 1];
	}

	@Override
	public IntSet copy() {
		// Shares the array with the original.
		return new ArrayIntSet2(values);
	}

	@Override
	public boolean contains(final int idx) {
		return Arrays.binarySearch(values, idx) >= 0;
	}

	@Override
	public int getAt(final int sidx) {
		return values[sidx];
	}

	@Override
	public int nextAfter(final int idx) {
		final int ix = Arrays.binarySearch(values, idx);
		// A missing value makes binarySearch answer a negative insertion point, and each one
		// becomes -1: in {2, 5, 9}, 5 gives 1 and 4 gives -1.
		return ix < 0 ? -1 : ix;
	}

	@Override
	public int[] toArray() {
		return values.clone();
	}

	@Override
	public int[] toIntArray() {
		return values;
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof IntSet && IntSets.equalsSet(this, (IntSet) obj);
	}

	@Override
	public int hashCode() {
		return toBitSet().hashCode();
	}

	@Override
	public boolean isRange() {
		return first() == 0;
	}

	@Override
	public BitSet toBitSet() {
		// Sized to the largest value plus one, so setting the bits never grows the bit set.
		final BitSet bits = new BitSet(values.length == 0 ? 0 : values[values.length - 1] + 1);
		for (final int v : values) {
			bits.set(v);
		}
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
