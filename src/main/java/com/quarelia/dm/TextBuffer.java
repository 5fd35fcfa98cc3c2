package com.quarelia.dm;

/**
 * Text that is built up by appending (see {@link TextCollector}).
 */
class TextBuffer {

	private final StringBuilder contents;

	/** A buffer that holds the given number of characters before it grows. */
	TextBuffer(int initialCapacity) {
		this.contents = new StringBuilder(initialCapacity);
	}

	void append(String text) {
		contents.append(text);
	}

	/** The text appended so far. */
	String getContents() {
		return contents.toString();
	}
}
