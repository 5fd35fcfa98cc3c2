package com.quarelia;

/**
 * How a block's outgoing requests are retried (SessionFactory.defaultRetryPolicy, the readers' getExecutor):
 * the longest wait for one attempt, how many further attempts are made, and the delay before the first retry
 * and the longest delay between retries, in the order the callers give them.
 */
public class RetryPolicy {

	public final int maxWaitMillis;

	public final int maxRetries;

	public final int initialDelayMillis;

	public final int maxDelayMillis;

	public RetryPolicy(int maxWaitMillis, int maxRetries, int initialDelayMillis, int maxDelayMillis) {
		this.maxWaitMillis = maxWaitMillis;
		this.maxRetries = maxRetries;
		this.initialDelayMillis = initialDelayMillis;
		this.maxDelayMillis = maxDelayMillis;
	}

	/** Whether a failed attempt is tried again: whether the policy allows any further attempts. */
	public boolean isEnabled() {
		return maxRetries > 0;
	}
}
