package com.quarelia;

/**
 * What a {@link RecoverySource} gave when it was run with recovery: its value, or the failure that was caught.
 */
public class RecoveryResult {

	private final Object value;
	private final Throwable failure;

	public RecoveryResult(Object value, Throwable failure) {
		this.value = value;
		this.failure = failure;
	}

	public Object getValue() {
		return this.value;
	}

	public Throwable getFailure() {
		return this.failure;
	}

	/** Whether the work failed, and its failure was caught. */
	public boolean isFailed() {
		return this.failure != null;
	}
}
