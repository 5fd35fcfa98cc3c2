/*
 * Unchecked exception that carries only a message and no cause.
 */
package com.quarelia;

@RetainedMarker
public class AppRuntimeException extends RuntimeException {

	public AppRuntimeException(String message) { super(message); }
	
}
