package com.quarelia.util;

/**
 * A span of row indexes: its first index and how many it holds (a range query's rows, RowSetView).
 */
public final class Span {

	public final int start;

	public final int length;

	private Span(int start, int length) {
		this.start = start;
		this.length = length;
	}

	/** The span of the given length from the given start. */
	public static Span of(int start, int length) {
		return new Span(start, length);
	}

	/** The index after the span's last. */
	public int getEnd() {
		return start + length;
	}

	@Override
	public String toString() {
		return start + "+" + length;
	}
}
