package com.quarelia.dm._legacy;

/**
 * The report server failed to produce a requested report; the message is the server's.
 */
public class DataFetchException extends Exception {

	private static final long serialVersionUID = 1L;

	public DataFetchException(String message) {
		super(message);
	}
}
