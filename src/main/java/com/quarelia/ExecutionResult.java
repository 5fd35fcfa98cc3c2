package com.quarelia;

/**
 * What a calculation gives back: the response text, and for a failure the kind of failure (null when the
 * calculation succeeded).
 */
public final class ExecutionResult extends ProviderResult {

	public final ResultStatus status;
	public final String response;

	private ExecutionResult(ResultStatus status, String response) {
		this.status = status;
		this.response = response;
	}

	/** A failed calculation: the kind of failure and the error response. */
	public static ExecutionResult of(ResultStatus status, String response) {
		return new ExecutionResult(status, response);
	}

	/** A calculation that succeeded, with its response. */
	public static ExecutionResult of(String response) {
		return new ExecutionResult(null, response);
	}
}
