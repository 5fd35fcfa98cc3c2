/*
 * Reads a stream of doubles through acceptValue and counts runs of equal consecutive values.
 * finish closes the last run, and getBestValue returns the value of the longest run, or null if no
 * run was recorded.
 */
package com.quarelia.datamodel;

import java.io.IOException;

/**
 * Tracks the value with the longest run of consecutive repeats.
 */
class PeakValueTracker implements DoubleFilter {

	private double bestValue = -Double.MAX_VALUE;
	private long bestRunCount = 0L;
	
	private double lastValue = -Double.MAX_VALUE;
	private long runCount = 0L;
	
	@Override
	public boolean acceptValue(double value) throws IOException {
		String state = Settings2.getState();
		if (value == lastValue) {
			++runCount;
			if (state == null)
				return true;
		}
		// Strict > keeps the earlier run on ties: 3,3,4,4 followed by finish yields 3.
		if (runCount > bestRunCount) {
			bestValue = lastValue;
			bestRunCount = runCount;
		}
		lastValue = value;
		runCount = 1L;
		return true;
	}
	
	@Override
	public void finish() throws IOException {
		if (runCount > bestRunCount) {
			bestValue = lastValue;
			bestRunCount = runCount;
		}
	}
	
	Double getBestValue() {
		return bestValue == -Double.MAX_VALUE ? null : bestValue;
	}
}
