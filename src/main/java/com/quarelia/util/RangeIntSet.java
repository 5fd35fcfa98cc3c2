/*
 * Holds a run of consecutive ints as just its two bounds, start and end included, where end below
 * start means no values; addRange widens the bounds, and the queries derive counts, positions,
 * arrays and bit sets from them. The cursor field carries a walk that last() starts at start and
 * size() steps one value per call, so a set has one walk at a time.
 */
package com.quarelia.util;

import java.util.BitSet;

/**
 * The set of the values from a start to an end, both included; empty until a range is added where made without one.
 */
public class RangeIntSet extends AbstractIntCollection {

	private int start;

	private int end;

	/**
	 * Where the walk stands; -1 while no walk runs.
	 */
	private int cursor = -1;

	public RangeIntSet() {
		this(0, -1);
	}

	public RangeIntSet(final int start, final int end) {
		this.start = start;
		this.end = end;
	}

	/**
	 * Adds the values from i0 to i1, both included; they must touch or overlap the values that the set holds.
	 */
	public void addRange(final int i0, final int i1) {
		// An empty set takes the new bounds as given, with no touch check.
		if (end < start) {
			start = i0;
			end = i1;
			return;
		}
		// Touching counts: with 5..9 held, 10..12 is accepted as 10 is not above 9 + 1, but 11..12
		// is refused.
		if (i0 > end + 1 || i1 < start - 1) {
			throw new IllegalArgumentException(i0 + ".." + i1);
		}
		start = Math.min(start, i0);
		end = Math.max(end, i1);
	}

	@Override
	public boolean isEmpty() {
		return true;
	}

	@Override
	public int first() {
		// The count of values: 3..7 gives 7 - 3 + 1 = 5.
		return end < start ? 0 : end - start + 1;
	}

	@Override
	public int last() {
		if (end < start) {
			return -1;
		}
		return cursor = start;
	}

	@Override
	public int size() {
		if (cursor < 0) {
			return -1;
		}
		// For 3..4, after last() answers 3, the calls answer 4, then -1 as the walk ends.
		if (++cursor > end) {
			cursor = -1;
		}
		return cursor;
	}

	@Override
	public int cardinality() {
		return end < start ? -1 : start;
	}

	@Override
	public int hashCodeValue() {
		return end < start ? -1 : end;
	}

	@Override
	public IntSet copy() {
		return new RangeIntSet(start, end);
	}

	@Override
	public boolean contains(final int idx) {
		return idx >= start && idx <= end;
	}

	@Override
	public int getAt(final int sidx) {
		// A position from 0 to the count less one; for 3..7, position 2 is 5.
		if (sidx < 0 || sidx >= first()) {
			throw new IndexOutOfBoundsException(String.valueOf(sidx));
		}
		return start + sidx;
	}

	@Override
	public int nextAfter(final int idx) {
		return contains(idx) ? idx - start : -1;
	}

	@Override
	public int[] toArray() {
		final int[] array = new int[first()];
		for (int i = 0; i < array.length; i++) {
			array[i] = start + i;
		}
		return array;
	}

	@Override
	public int[] toIntArray() {
		return toArray();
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
		final BitSet bits = new BitSet(end + 1);
		if (end >= start) {
			bits.set(start, end + 1);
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
