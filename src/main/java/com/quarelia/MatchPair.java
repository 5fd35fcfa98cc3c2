package com.quarelia;

/**
 * A pair of matched rows of a join: the row of the left table and the row of the right table,
 * -1 for a side that has no matching row.
 */
public class MatchPair {
	public int first;
	public int second;

	public MatchPair() {
	}

	public MatchPair(int first, int second) {
		this.first = first;
		this.second = second;
	}
}
