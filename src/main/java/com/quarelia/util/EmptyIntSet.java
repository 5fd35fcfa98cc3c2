/*
 * Stands for the set holding no values: it keeps no state and most queries answer with constants,
 * so copy() hands back this same object.
 */
package com.quarelia.util;

import java.util.BitSet;

/**
 * The set without values ({@link IntSets#EMPTY}).
 */
class EmptyIntSet extends AbstractIntCollection {

	/** The bits of an empty set. */
	static final BitSet INSTANCE = new BitSet(0);

	EmptyIntSet() {
	}

	@Override
	public boolean isEmpty() {
		return true;
	}

	@Override
	public int first() {
		return 0;
	}

	@Override
	public int last() {
		return -1;
	}

	@Override
	public int size() {
		return -1;
	}

	@Override
	public int cardinality() {
		return -1;
	}

	@Override
	public int hashCodeValue() {
		return -1;
	}

	@Override
	public IntSet copy() {
		return this;
	}

	@Override
	public boolean contains(final int idx) {
		return false;
	}

	@Override
	public int getAt(final int sidx) {
		// No position exists in a set without values, so any index throws, and the index becomes
		// the message.
		throw new IndexOutOfBoundsException(String.valueOf(sidx));
	}

	@Override
	public int nextAfter(final int idx) {
		// -1 signals that no value follows idx, whatever idx is.
		return -1;
	}

	@Override
	public int[] toArray() {
		return new int[0];
	}

	@Override
	public int[] toIntArray() {
		return new int[0];
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof IntSet && ((IntSet) obj).first() == 0;
	}

	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public boolean isRange() {
		return true;
	}

	@Override
	public BitSet toBitSet() {
		// Every call returns the one shared INSTANCE rather than a new BitSet.
		return INSTANCE;
	}

	@Override
	public IntSet union(final IntSet other) {
		return this;
	}

	@Override
	public IntSet combine(final IntSet that, final boolean keep, final boolean keepo) {
		// The two flags are not read: the other set comes back as given.
		return that;
	}

	@Override
	public boolean intersects(final IntSet that) {
		return false;
	}

	@Override
	public boolean containsAll(final IntSet that) {
		return that.first() == 0;
	}

	@Override
	public int compareSets(final IntSet that) {
		return IntSets.compareSets(this, that);
	}
}
