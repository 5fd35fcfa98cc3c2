package com.quarelia.datamodel;

import com.quarelia.RetryOnIOErrorOptions;
import com.quarelia.RetryUtil;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TaskState;

import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * Decides, for a reader whose options ask for a retry on input errors ({@link RetryOnIOErrorOptions}), whether a
 * failed read is tried again ({@link ResilientReader}): it waits before each retry, twice as long each time, and
 * hands the failure back once the attempts are used up, the read's task has ended or the wait is interrupted.
 */
public class RetryHandler {

	private static final long FIRST_DELAY_MILLIS = 1000L;

	private final RetryOnIOErrorOptions options;

	private int failures;

	/**
	 * @param reader the reader whose reads are retried
	 * @param options the reader's retry options
	 */
	public RetryHandler(ResilientReader reader, RetryOnIOErrorOptions options) {
		this.options = options;
	}

	/**
	 * Returns when the failed read is to be tried again, after the wait; throws the failure when it is not.
	 */
	public void onFailure(IOException failure, TaskNode task) throws IOException {
		failures++;
		if (!options.retryOnIOError || failures > RetryUtil.MAX_ATTEMPTS) {
			throw failure;
		}
		if (task != null && (task.getState() == TaskState.FINISHED || task.getState() == TaskState.SKIPPED)) {
			throw failure;
		}
		try {
			Thread.sleep(FIRST_DELAY_MILLIS << (failures - 1));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			InterruptedIOException interrupted = new InterruptedIOException();
			interrupted.initCause(failure);
			throw interrupted;
		}
	}
}
