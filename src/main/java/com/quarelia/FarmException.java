package com.quarelia;

/**
 * A failure of the local database server's installation or process (ProcessLauncher2): the mapped errors of
 * {@link FarmError} are reported as its {@link SchemaException}, and the lookups that start the server
 * receive it as a {@link LookupException}.
 */
public class FarmException extends LookupException {

	private static final long serialVersionUID = 1L;

	public FarmException() {
		super();
	}

	public FarmException(String message) {
		super(message);
	}

	public FarmException(Throwable cause) {
		super(cause);
	}

	public FarmException(String message, Throwable cause) {
		super(message, cause);
	}
}
