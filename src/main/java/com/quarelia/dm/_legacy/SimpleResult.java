package com.quarelia.dm._legacy;

/**
 * The answer of a simple connection ({@link SimpleConnectionDialog}): the connection details it was made with.
 */
public class SimpleResult {

	private SimpleSettings settings;

	/** Makes this the answer of a connection with the given details. */
	public void configure(final SimpleSettings settings) {
		this.settings = settings;
	}
}
