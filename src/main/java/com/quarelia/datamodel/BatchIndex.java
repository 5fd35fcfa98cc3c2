package com.quarelia.datamodel;

import java.util.BitSet;
import java.util.Random;

import org.eclipse.collections.api.iterator.BooleanIterator;

/**
 * The rows of a {@link PagedIndexStore} that its sample still keeps: one flag per row written to the store's cursor.
 * A replaced sample element drops one kept row at random; the cursor's rows are read back through
 * {@link #booleanIterator()}, which skips the dropped ones.
 */
class BatchIndex {

	private final Random random;
	private final BitSet kept = new BitSet();
	private int length;

	BatchIndex(Long seed) {
		this.random = seed == null ? new Random() : new Random(seed);
	}

	/** Keeps the row the next batch is written at. */
	void startBatch(int row) {
		kept.set(row);
		length = Math.max(length, row + 1);
	}

	/** Drops one kept row, chosen at random (the sample element being replaced). */
	void dropBatch() {
		int live = kept.cardinality();
		if (live == 0) {
			return;
		}
		int row = kept.nextSetBit(0);
		for (int i = random.nextInt(live); i > 0; i--) {
			row = kept.nextSetBit(row + 1);
		}
		kept.clear(row);
	}

	void clear() {
		kept.clear();
		length = 0;
	}

	/** Keeps the rows from (inclusive) to (exclusive). */
	void addRange(int from, int to) {
		kept.set(from, to);
		length = Math.max(length, to);
	}

	/** One flag per written row, in row order: whether the row is kept. */
	BooleanIterator booleanIterator() {
		return new BooleanIterator() {
			private int row;

			@Override
			public boolean next() {
				return kept.get(row++);
			}

			@Override
			public boolean hasNext() {
				return row < length;
			}
		};
	}

	@Override
	public String toString() {
		return kept.cardinality() + "/" + length;
	}
}
