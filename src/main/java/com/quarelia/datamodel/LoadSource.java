package com.quarelia.datamodel;

/**
 * The text of a response as its parts come in: each part is appended in the order it arrives.
 * A silent source is kept out of the messages that the user sees.
 */
class LoadSource {
	final boolean silent;
	private final StringBuilder text = new StringBuilder();

	LoadSource(boolean silent) {
		this.silent = silent;
	}

	synchronized void append(String part) {
		text.append(part);
	}

	@Override
	public synchronized String toString() {
		return text.toString();
	}
}
