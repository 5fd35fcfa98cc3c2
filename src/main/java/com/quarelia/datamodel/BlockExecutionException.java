package com.quarelia.datamodel;

/**
 * Thrown when the blocks of a workflow can't be executed, e.g. because a block is not allowed or
 * a file it reads can't be reached.
 */
public class BlockExecutionException extends Exception {

	private static final long serialVersionUID = 1L;

	public BlockExecutionException(String message) {
		super(message);
	}

	public BlockExecutionException(String message, Throwable cause) {
		super(message, cause);
	}
}
