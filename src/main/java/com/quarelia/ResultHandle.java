package com.quarelia;

/**
 * The rows that a count badge stands for (CountBadgeOverlay): the selection of the view that the badge looks up for,
 * labelled with the text that the badge shows.
 */
public class ResultHandle extends LabelledCriterion {

	public ResultHandle() {
	}

	public ResultHandle(final String label, final AbstractCachedBitSet rows) {
		super(label, rows);
	}
}
