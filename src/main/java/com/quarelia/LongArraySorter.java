/*
 * Sorts a copy of the long data, leaving data untouched, and fills order (sorted position to
 * original index) and inverse (original index to sorted position).
 */
package com.quarelia;

class LongArraySorter extends AbstractIndexSorter {

	LongArraySorter(final LongDataModel is) {
		super(is);
	}

	@Override
	protected void doExecute() throws com.quarelia.util.WrappedException {
		final long[] data2 = (long[])data;

		// Create map from sorted to unsorted
		sorted = data2.clone();
		final long[] sorted2 = (long[])sorted;

		order = new int[data2.length];
		for (int i = 0; i < order.length; i++) {
			order[i] = i;
		}
		com.quarelia.util.ParallelLongSorter.sort(sorted2, order);

		// Create map from unsorted to sorted
		inverse = new int[data2.length];
		for (int i = 0; i < order.length; i++) {
			// Each original index occurs once in order, so every inverse slot is filled; for
			// example order {1,2,0} gives inverse {2,0,1}.
			inverse[order[i]] = i;
		}
	}

}
