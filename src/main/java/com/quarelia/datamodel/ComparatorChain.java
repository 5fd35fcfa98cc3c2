package com.quarelia.datamodel;

import java.util.Comparator;
import java.util.List;

/** Compares rows by each comparator in turn: the first that tells the rows apart decides. */
class ComparatorChain implements Comparator<List> {

	private final List<? extends Comparator<List>> comparators;

	ComparatorChain(final List<? extends Comparator<List>> comparators) {
		this.comparators = comparators;
	}

	@Override
	public int compare(final List row1, final List row2) {
		for (Comparator<List> comparator : comparators) {
			int r = comparator.compare(row1, row2);
			if (r != 0)
				return r;
		}
		return 0;
	}

}
