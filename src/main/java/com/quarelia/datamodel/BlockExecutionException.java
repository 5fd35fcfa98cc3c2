package com.quarelia.datamodel;

import com.quarelia.util.AppException;

/**
 * Thrown when the blocks of a workflow can't be executed, e.g. because a block is not allowed or
 * a file it reads can't be reached.
 */
public class BlockExecutionException extends AppException {

	private static final long serialVersionUID = 1L;

	public BlockExecutionException(String message) {
		super(message);
	}

	public BlockExecutionException(String message, Throwable cause) {
		super(message);
		initCause(cause);
	}

	/** The text written to the log for this failure (the log line carries the cause's trace itself). */
	public String getLogMessage() {
		return getMessage();
	}
}
