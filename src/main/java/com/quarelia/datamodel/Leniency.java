package com.quarelia.datamodel;

/**
 * The leniency values that the data model tells apart.
 */
public enum Leniency {
	NORMAL(1.0);

	/**
	 * How far the split-point search looks (PeakFinder's peakiness: the multiple of the mean step of the curve that a
	 * point must stand out by); the normal, balanced search takes the mean step itself.
	 */
	public final Double value;

	Leniency(final Double value) {
		this.value = value;
	}
}
