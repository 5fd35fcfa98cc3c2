/*
 * Sorts a copy of the string data with the comparator taken from the column source, then fills
 * sorted, order (sorted position to original index) and inverse (original index to sorted
 * position).
 */
package com.quarelia;

import java.util.Comparator;

class StringArraySorter extends AbstractIndexSorter {

	final Comparator comparator;

	StringArraySorter(final ColumnSource is) {
		super(is);
		this.comparator = is.getComparator();
	}

	@Override
	protected void doExecute() throws com.quarelia.util.WrappedException {
		final String[] data2 = (String[])data;

		// Create map from sorted to unsorted
		final String[] sorted2 = data2.clone();

		final int[] order2 = new int[sorted2.length];
		for (int i = 0; i < order2.length; i++) {
			order2[i] = i;
		}
		// The inverse loop below reads order2[i] as the original index of sorted2[i].
		com.quarelia.util.ArraySorter.sort(sorted2, order2, comparator);

		// Create map from unsorted to sorted
		final int[] inverse2 = new int[data2.length];
		for (int i = 0; i < order2.length; i++) {
			inverse2[order2[i]] = i;
		}

		// The shared fields are set only after all three arrays are complete.
		sorted = sorted2;
		order = order2;
		inverse = inverse2;
	}

}
