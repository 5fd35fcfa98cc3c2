package com.quarelia.datamodel;

import java.io.IOException;

/**
 * Picks the median of a given count of sorted long values (the median of {@link StatisticsAggregator}),
 * as {@link BisectionSearch} does for doubles: the middle value of an odd count, the average of the
 * two middle values of an even count.
 */
class MedianAccumulator implements RecordFilter {
	private long index = 0;
	private final long lowIndex;
	private final long highIndex;
	private long lowValue;
	private Double median = null;

	MedianAccumulator(long count) {
		long mid = count / 2;
		if (count % 2 == 1) {
			lowIndex = highIndex = mid;
		} else {
			lowIndex = mid - 1;
			highIndex = mid;
		}
	}

	@Override
	public boolean acceptOffset(long value) throws IOException {
		if (index == lowIndex) {
			lowValue = value;
		}
		if (index == highIndex) {
			median = (lowValue + (double) value) / 2;
			return false;
		}
		index++;
		return true;
	}

	@Override
	public void finish() throws IOException {
	}

	Double getMedian() {
		return median;
	}
}
