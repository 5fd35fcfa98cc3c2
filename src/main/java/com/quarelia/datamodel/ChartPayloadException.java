package com.quarelia.datamodel;

/**
 * Thrown when the data sent for a chart can't be prepared.
 */
public class ChartPayloadException extends com.quarelia.util.OperationException {

	private static final long serialVersionUID = 1L;

	public ChartPayloadException() {
		super();
	}

	public ChartPayloadException(String message) {
		super(message);
	}

	public ChartPayloadException(String message, Throwable cause) {
		super(message, cause);
	}
}
