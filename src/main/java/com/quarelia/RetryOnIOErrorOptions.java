package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;

/**
 * How a file source reacts to an input error while it reads: whether the read is retried, and whether the file may
 * change while the work runs.
 */
public class RetryOnIOErrorOptions extends Bean<RetryOnIOErrorOptions> {

	public boolean retryOnIOError;

	public boolean allowChangeDuringExecution;

	public RetryOnIOErrorOptions() {
	}

	public RetryOnIOErrorOptions(final RetryOnIOErrorOptions copyFrom, final ArgumentHolder marker) {
		this.retryOnIOError = copyFrom.retryOnIOError;
		this.allowChangeDuringExecution = copyFrom.allowChangeDuringExecution;
	}

	@Override
	public int hashCode() {
		return (retryOnIOError ? 1231 : 1237) * 31 + (allowChangeDuringExecution ? 1231 : 1237);
	}
}
