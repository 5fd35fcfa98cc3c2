package com.quarelia.datamodel;

import java.util.Objects;

/**
 * One scored cell of a pair matrix: the (row, column) pair and its score, kept in a {@link ValueGrid} under
 * {@link #getKey()} (the two indexes packed into one long, lower index first, so that a pair and its mirror meet).
 */
public class Cell2 {
	public final int row;
	public final int column;
	public final double score;

	public Cell2(int row, int column, double score) {
		this.row = row;
		this.column = column;
		this.score = score;
	}

	public long getKey() {
		return ((long) Math.min(row, column) << 32) | (Math.max(row, column) & 0xffffffffL);
	}

	public double getScore() {
		return score;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Cell2)) {
			return false;
		}
		final Cell2 other = (Cell2) o;
		return row == other.row && column == other.column && score == other.score;
	}

	@Override
	public int hashCode() {
		return Objects.hash(row, column, score);
	}
}
