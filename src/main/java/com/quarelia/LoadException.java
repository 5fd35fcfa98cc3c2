package com.quarelia;

/**
 * Thrown where a resource, setup or data set can not be loaded; a {@link com.quarelia.util.ContextException},
 * as the loaders that pass it on declare.
 */
public class LoadException extends com.quarelia.util.ContextException {

	public LoadException() {
		super((String) null);
	}

	public LoadException(String message) {
		super(message);
	}

	public LoadException(String message, String details) {
		super(message, details);
	}

}
