package com.quarelia.datamodel;

import com.quarelia.util.Pair3;

/**
 * Two blocks of values that belong together, such as the predictor and the response part of a span of data
 * ({@link PairedSpan}). Its dimensions are those of the second block, as {@link MatrixTriple}'s are those of its
 * middle one.
 */
public class BasePair<T extends Value> extends Pair3<T, T> implements Dimensions {

	public BasePair(final T first, final T second) {
		super(first, second);
	}

	/** The number of samples of the pair: the columns its two blocks share. */
	public int size() {
		return first.getColumns();
	}

	@Override
	public int getWidth() {
		return second.getColumns();
	}

	@Override
	public int getHeight() {
		return second.getRows();
	}
}
