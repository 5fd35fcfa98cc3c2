/*
 * Pairs an index with text that may be null.
 */
package com.quarelia;

final class TextResult {
	final int index;
	final String text;

	TextResult(int index, String text) {
		this.index = index;
		this.text = text;
	}

	/**
	 * True for any non-null text, including an empty string.
	 */
	public boolean hasText() {
		return text != null;
	}
}
