/*
 * A mutable holder that pairs a score with a set of tag strings.
 */
package com.quarelia.util;

import java.util.Set;

public class WeightedTags {
	public double score;
	public Set<String> tags;

	WeightedTags(double _score, Set<String> them) {
		this.score = _score;
		this.tags = them;
	}
}
