package com.quarelia.datamodel;

/**
 * Thrown when a chart can't be built from its data and options.
 */
public class ChartException extends com.quarelia.util.OperationException {

	private static final long serialVersionUID = 1L;

	public ChartException() {
		super();
	}

	public ChartException(String message) {
		super(message);
	}

	public ChartException(String message, Throwable cause) {
		super(message, cause);
	}
}
