package com.quarelia.datamodel;

/**
 * How close two numbers must be to count as equal: the tolerance of each mode, from the loosest to
 * the strictest.
 */
public enum BoundMode {
	VERY_WEAK(1e-3),
	WEAK(1e-6),
	LOW(1e-9),
	STRONG(1e-12);

	/** The largest difference that still counts as equal. */
	public final double value;

	BoundMode(double value) {
		this.value = value;
	}
}
