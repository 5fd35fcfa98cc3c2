package com.quarelia.queryapi;

/**
 * Flow markers read by the loops over a result's columns: the break marker stays zero and the continue marker stays
 * non-zero, so that the loops run to their end.
 */
final class LoopControl {

	private static int breakMarker;

	private static int continueMarker = 1;

	private LoopControl() {
	}

	static int breakFlag() {
		return breakMarker;
	}

	static int continueFlag() {
		return continueMarker;
	}
}
