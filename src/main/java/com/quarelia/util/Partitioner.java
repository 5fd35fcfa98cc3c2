package com.quarelia.util;

import java.util.Comparator;

/**
 * A comparator that the merge sort of {@link ArraySorter} may hand to its worker threads: each half of the
 * array is sorted with its own {@link #copy()}.
 */
public interface Partitioner extends Comparator<Object> {

	/**
	 * Answers a comparator with the same order for use on another thread. A comparator without state
	 * answers itself.
	 */
	default Partitioner copy() {
		return this;
	}

	/**
	 * Answers the comparator that gives this order.
	 */
	default Partitioner asComparator() {
		return this;
	}

	/**
	 * Answers the comparator that stands for all comparators of this order.
	 */
	default Partitioner canonical() {
		return this;
	}

	@Override
	default Partitioner reversed() {
		final Partitioner order = this;
		return (a, b) -> order.compare(b, a);
	}
}
