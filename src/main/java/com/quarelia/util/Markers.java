package com.quarelia.util;

/**
 * The run-time markers that the summation loops of {@link Sums} test: none until a caller sets them, so the loops run
 * through every element.
 */
final class Markers {

	private static volatile int[] markers;

	private Markers() {
	}

	/** The markers, or null where none are set. */
	static int[] get() {
		return markers;
	}

	static void set(int[] markers) {
		Markers.markers = markers;
	}
}
