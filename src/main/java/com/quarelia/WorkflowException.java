package com.quarelia;

/**
 * Thrown when a step of a workflow fails.
 */
public class WorkflowException extends Exception {

	private static final long serialVersionUID = 1L;

	public WorkflowException() {
		super();
	}

	public WorkflowException(String message) {
		super(message);
	}

	public WorkflowException(String message, Throwable cause) {
		super(message, cause);
	}

	public WorkflowException(Throwable cause) {
		super(cause);
	}
}
