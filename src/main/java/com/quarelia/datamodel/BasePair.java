package com.quarelia.datamodel;

import com.quarelia.util.Pair3;

/**
 * Two values of one type, such as the predictor and the response part of a span of data ({@link PairedSpan}).
 */
public class BasePair<T> extends Pair3<T, T> {

	public BasePair(final T first, final T second) {
		super(first, second);
	}
}
