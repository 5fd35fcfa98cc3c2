package com.quarelia.dm._legacy;

/**
 * An error that the data server answered a request with; its message is the server's own error text.
 */
public class DmServerException extends Exception {

	public DmServerException(String message) {
		super(message);
	}
}
