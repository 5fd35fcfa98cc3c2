package com.quarelia.datamodel;

/**
 * Where a point falls among the centroids of a clustering ({@link Scorer3}): the number of its nearest cluster and its
 * distance from that cluster's centroid.
 */
public final class Score {

	/** The distance from the nearest centroid (infinite where there is none). */
	public final double value;

	private final long rank;

	public Score(long rank, double value) {
		this.rank = rank;
		this.value = value;
	}

	/** The number of the nearest cluster, from 1. */
	public long getRank() {
		return rank;
	}
}
