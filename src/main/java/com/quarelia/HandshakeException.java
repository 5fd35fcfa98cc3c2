package com.quarelia;

/** A client that connected to a shared board did not open with a login. */
public class HandshakeException extends Exception {

	private static final long serialVersionUID = 1L;

	public HandshakeException(String message) {
		super(message);
	}
}
