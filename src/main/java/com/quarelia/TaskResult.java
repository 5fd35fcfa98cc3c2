package com.quarelia;

/**
 * The result of a task that a provider runs for a chat ({@link ExecutableTask2}): a failure holds the kind of failure
 * and its message; the tasks' own results (their output) extend it.
 */
public class TaskResult extends ProviderResult {

	private final ResultStatus status;
	private final String message;

	/** A result without failure. */
	protected TaskResult() {
		this(null, null);
	}

	private TaskResult(ResultStatus status, String message) {
		this.status = status;
		this.message = message;
	}

	/** A failed result of the given kind, with the message that tells why. */
	public static TaskResult failure(ResultStatus status, String message) {
		return new TaskResult(status, message);
	}

	/** The kind of failure; null where the task did not fail. */
	public ResultStatus getStatus() {
		return status;
	}

	/** Why the task failed; null where it did not. */
	public String getMessage() {
		return message;
	}
}
