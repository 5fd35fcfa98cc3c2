/*
 * Unchecked exception for a resource that can not be loaded; each constructor passes its message
 * and cause straight to RuntimeException.
 */
package com.quarelia.util;

/**
 * Thrown where a resource can not be loaded.
 */
public class ResourceLoadException extends RuntimeException {

	public ResourceLoadException() {
		super();
	}

	public ResourceLoadException(final String message) {
		super(message);
	}

	public ResourceLoadException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ResourceLoadException(final Throwable cause) {
		super(cause);
	}
}
