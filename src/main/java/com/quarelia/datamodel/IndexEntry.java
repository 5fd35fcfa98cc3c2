package com.quarelia.datamodel;

/**
 * One weight per item of a {@link BoundedIndex}, with the running total of the weights: a {@link DoubleVector}
 * that is registered with its index under a sequence number, and grows with the index's store: new places take
 * the weight that the entry was created with.
 */
public class IndexEntry extends DoubleVector {

	private final double fill;

	/**
	 * @param size the number of items
	 * @param fill the weight of each item to begin with
	 */
	public IndexEntry(int size, double fill) {
		this(size, fill, fill);
	}

	private IndexEntry(int size, double initial, double fill) {
		super(size, initial);
		this.fill = fill;
	}

	/** The relative weight of two vectors, as {@link DoubleVector#getRelativeWeight}. */
	public static double relativeWeight(final DoubleVector p, final DoubleVector q) {
		return getRelativeWeight(p, q);
	}

	/** Grows the entry to the given number of items; the new places take the weight the entry began with. */
	@Override
	public void ensureCapacity(int count) {
		final int size = size();
		super.ensureCapacity(count);
		for (int i = size; i < count; i++) {
			addAt(i, fill);
		}
	}

	/** {@link DoubleVector#reciprocalOfMax()} as an entry of the same fill. */
	@Override
	public IndexEntry reciprocalOfMax() {
		final DoubleVector v = super.reciprocalOfMax();
		return v == null ? null : copyOf(v);
	}

	/** A copy of the weights, not registered with any index. */
	@Override
	public IndexEntry clone() {
		return copyOf(this);
	}

	private IndexEntry copyOf(final DoubleVector v) {
		final IndexEntry copy = new IndexEntry(v.size(), 0.0, fill);
		for (int i = 0; i < v.size(); i++) {
			copy.addAt(i, v.getValue(i));
		}
		return copy;
	}
}
