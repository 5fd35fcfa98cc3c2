package com.quarelia.util;

/**
 * An object that writes a description of itself, each line after the given prefix.
 */
public interface LineSink {

	/**
	 * Writes the description to the error stream; by default the text of the object on one line.
	 */
	default void accept(final String prefix) {
		System.err.println(prefix + this);
	}
}
