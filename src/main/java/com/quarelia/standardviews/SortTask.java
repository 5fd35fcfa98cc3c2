package com.quarelia.standardviews;

import com.quarelia.util.Task5;

import java.util.Collections;

/** Sorts the rows of a {@link ResultDialog} by its sort keys (its row comparator). */
class SortTask extends Task5<Object, RuntimeException> {

	final ResultDialog owner;

	SortTask(ResultDialog owner) {
		this.owner = owner;
	}

	@Override
	public Object call() {
		Collections.sort(owner.rows, owner.rowComparator);
		return null;
	}
}
