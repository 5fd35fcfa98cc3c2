/*
 * Holds running totals for a time span and folds other instances into them. The first merge copies
 * every field. Later merges widen the span, add counts and sums, and keep the higher level.
 */
package com.quarelia;

import java.time.Instant;

public class AggregateStats {

	public Instant startTime;
	public Instant endTime;

	public long count = 0;
	public long sum = 0;
	public int maxLevel = 0;

	public TreeNode2 nested;

	public void merge(AggregateStats source) {
		if (source==null) {
			return;
		}
		// An unset start time marks this instance as empty, so it adopts the source's values and
		// shares its nested object.
		if (startTime==null) {
			startTime = source.startTime;
			endTime = source.endTime;
			count = source.count;
			sum = source.sum;
			maxLevel = source.maxLevel;
			nested = source.nested;
			return;
		}

		if (source.startTime.isBefore(startTime)) {
			startTime = source.startTime;
		}
		if (source.endTime.isAfter(endTime)) {
			endTime = source.endTime;
		}

		count += source.count;
		sum += source.sum;
		maxLevel = Math.max(maxLevel, source.maxLevel);

		// A non-null nested object is combined through listTo instead of being replaced.
		if (nested==null) {
			nested = source.nested;
		} else {
			if (source.nested!=null) {
				nested.listTo(source.nested);
			}
		}
	}

}
