/*
 * Unchecked exception carrying a message and its cause, so callers need not declare it.
 */
package com.quarelia;

public class ResourceException extends RuntimeException {

	public ResourceException(String message, Exception cause) {
		super(message, cause);
	}

}
