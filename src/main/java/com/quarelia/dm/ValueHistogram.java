package com.quarelia.dm;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counts how often each value has been seen.
 */
public class ValueHistogram<T> {

	private final Map<T, Long> counts = new LinkedHashMap<>();
	private long total;

	public void add(T value) {
		this.counts.merge(value, 1L, Long::sum);
		this.total++;
	}

	/**
	 * @return the value seen most often (the first one seen among equally frequent values), or null
	 *         if none has been seen.
	 */
	public T mode() {
		T mode = null;
		long best = 0;
		for (Map.Entry<T, Long> e : this.counts.entrySet()) {
			if (e.getValue() > best) {
				best = e.getValue();
				mode = e.getKey();
			}
		}
		return mode;
	}

	/** @return the share of the observations that had the given value, between 0 and 1. */
	public double weight(T value) {
		if (this.total == 0) {
			return 0;
		}
		return this.counts.getOrDefault(value, 0L) / (double) this.total;
	}

	/** @return the count of the given value relative to that of the most frequent value, between 0 and 1. */
	public double level(T value) {
		long max = 0;
		for (long count : this.counts.values()) {
			max = Math.max(max, count);
		}
		if (max == 0) {
			return 0;
		}
		return this.counts.getOrDefault(value, 0L) / (double) max;
	}
}
