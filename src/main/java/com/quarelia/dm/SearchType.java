package com.quarelia.dm;

import com.quarelia.datamodel.ValueStats;

import java.util.ArrayList;
import java.util.List;

/**
 * Which of the topics that match a document it is assigned to ({@link RowWriter#exportRows}): the best one alone, or
 * every topic above the knee of the scores (the Kneedle rule: the point of the descending score curve farthest from
 * the line through its two ends).
 */
public enum SearchType {
	ONE,
	KNEEDLE;

	public List<ValueStats> cluster(List<ValueStats> topics) {
		final List<ValueStats> sorted = new ArrayList<>(topics);
		sorted.sort((a, b) -> Double.compare(b.upper, a.upper));
		if (this == ONE) {
			return new ArrayList<>(sorted.subList(0, Math.min(1, sorted.size())));
		}
		if (sorted.size() < 3) {
			return sorted;
		}
		final int last = sorted.size() - 1;
		final double first = sorted.get(0).upper;
		final double drop = first - sorted.get(last).upper;
		int knee = sorted.size();
		double farthest = 0;
		for (int i = 1; i < last; i++) {
			final double distance = (first - sorted.get(i).upper) * last - drop * i;
			if (distance > farthest) {
				farthest = distance;
				knee = i;
			}
		}
		return new ArrayList<>(sorted.subList(0, knee));
	}
}
