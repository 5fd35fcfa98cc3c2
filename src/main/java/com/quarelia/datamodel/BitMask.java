package com.quarelia.datamodel;

import java.util.BitSet;
import java.util.stream.IntStream;

/**
 * A mask over a fixed number of rows or columns: one bit an index, all of them set when the mask
 * is made. Clearing a bit leaves its index out.
 */
public class BitMask {

	private final BitSet bits;
	private final int size;

	/** A mask over {@code size} indexes, each of them set. */
	public BitMask(final int size) {
		this.size = size;
		this.bits = new BitSet(size);
		this.bits.set(0, size);
	}

	/** The number of indexes that the mask covers, set or not. */
	public int size() {
		return size;
	}

	/** The number of indexes that are set. */
	public int cardinality() {
		return bits.cardinality();
	}

	public boolean get(final int index) {
		return bits.get(index);
	}

	public void set(final int index, final boolean value) {
		bits.set(index, value);
	}

	public void clear(final int index) {
		bits.clear(index);
	}

	/** The first index at or after {@code from} that is set, or -1 when there is none. */
	public int nextSetBit(final int from) {
		return bits.nextSetBit(from);
	}

	/** The indexes that are set, in increasing order. */
	public IntStream stream() {
		return bits.stream();
	}
}
