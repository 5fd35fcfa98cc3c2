package com.quarelia.datamodel;

import java.io.IOException;

/**
 * Picks the middle one of a given count of values.
 * In the case of an odd count, the result is the middle value.
 * In the case of an even count, the result is the average of the two middle values.
 */
class BisectionSearch implements DoubleFilter {
	private int iteration = 0;
	private long midIndex = -1;
	private long highIndex = -1;
	private long lowIndex = -1;
	private Double result = null;
	private double lowValue;
	BisectionSearch(long count) {
		midIndex = highIndex = lowIndex = -1;
		// Work out two bisection points. For example, with 5 values we want the 3rd value, with 4 values we want the average of the 2nd and 3rd values
		long mid = count/2;
		if (count % 2 == 1) { // odd count
			lowIndex = highIndex = midIndex = mid;
		} else { // even count
			midIndex = -1;
			lowIndex = mid-1;
			highIndex = mid;
		}
	}
	@Override
	public boolean acceptValue(double value) throws IOException {
		// for 'mid' only
		if (iteration==midIndex) {
			// found it
			result = value;
			return false; // stop
		}
		// for 'low' only
		if (iteration==lowIndex) {
			lowValue = value;
		}
		// for 'high' only
		if (iteration==highIndex) {
			result = (lowValue+value)/2; // average
			return false; // stop
		}
		iteration++;
		return true; // keep going
	}
	@Override
	public void finish() throws IOException {
	}
	public Double getResult() {
		return result;
	}
}
