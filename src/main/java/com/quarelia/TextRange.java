package com.quarelia;

/**
 * A range of characters in a text, from start (inclusive) to end (exclusive), with a mark that
 * it has been merged into another range.
 */
public class TextRange {

	public int start;

	public int end;

	public boolean removed = false;

	public TextRange(int start, int end) {
		this.start = start;
		this.end = end;
	}

	@Override
	public String toString() {
		return "[" + start + ", " + end + ")";
	}
}
