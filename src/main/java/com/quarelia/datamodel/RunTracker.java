/*
 * Finds the offset value with the longest run of consecutive equal offsets, accepting every offset
 * and keeping the earlier run on ties.
 */
package com.quarelia.datamodel;

import java.io.IOException;

class RunTracker implements RecordFilter {
	
	private long bestValue = Long.MIN_VALUE;
	private long bestRun = 0;
	private long currentValue = Long.MIN_VALUE;
	private long currentRun = 0;

	@Override
	public boolean acceptOffset(long offset) throws IOException {
		if(offset == currentValue) {
			currentRun++;
		} else {
			if(currentRun > bestRun) {
				bestValue = currentValue;
				bestRun = currentRun;
			}
			currentValue = offset;
			currentRun = 1;
		}
		return true;
	}

	/**
	 * The last open run is only compared here, so call finish before getBestValue; for 5,5,7,7,7
	 * it moves the best from 5 to 7.
	 */
	@Override
	public void finish() throws IOException {
		if(currentRun > bestRun) {
			bestValue = currentValue;
			bestRun = currentRun;
		}
	}

	Long getBestValue() {
		// Long.MIN_VALUE serves as the "nothing seen" marker and maps to null.
		return bestValue == Long.MIN_VALUE ? null : bestValue;
	}
}
