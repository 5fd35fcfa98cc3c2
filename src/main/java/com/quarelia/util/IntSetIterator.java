package com.quarelia.util;

/**
 * Walks the values of a set of whole numbers in ascending order: {@link #first()} starts the walk, {@link #next()}
 * goes on; both answer -1 when there is no value left.
 */
public interface IntSetIterator {

	/** Starts the walk and answers the smallest value, or -1 for an empty set. */
	int first();

	/** Answers the next value, or -1 at the end. */
	int next();
}
