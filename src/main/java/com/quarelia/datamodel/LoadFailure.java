package com.quarelia.datamodel;

/**
 * Thrown when a block or a source cannot load its data; wraps the cause of the failure.
 */
public class LoadFailure extends RuntimeException {

	public LoadFailure(final Throwable cause) {
		super(cause);
	}
}
