package com.quarelia.standardviews;

/**
 * The value object of a label of a ring chart: where its item stands around the ring, as a fraction of a full turn.
 * {@link RingLabelLayout} places the labels by it and {@link ValueIndexComparator} orders them by it.
 */
class PhaseEntry {

	final double phase;

	PhaseEntry(double phase) {
		this.phase = phase;
	}
}
