package com.quarelia;

import com.quarelia.util.TaskNode;
import com.quarelia.util.Worker;

/**
 * A panel that fetches the value of a request in the background and then shows it: {@link #submit} starts the
 * work (AsyncPanel's), {@link #fetchValue} runs on the worker thread and {@link #onResult} gets the value or the
 * error on the event thread.
 */
public abstract class RequestWorkerPanel<T, U> extends AsyncPanel<T, U> {

	@Override
	protected U compute(TaskNode monitor, T request) throws Exception {
		return fetchValue(monitor, request);
	}

	@Override
	protected void onFinished(T request, U value, Exception x) {
		onResult(request, value, x);
	}

	/** Fetches the value of the request; runs on the worker thread. */
	protected abstract U fetchValue(Worker worker, T request) throws Exception;

	/** Shows the value fetched for the request, or the error that stopped it; runs on the event thread. */
	protected abstract void onResult(T request, U value, Exception exception);

	/** Starts the work for the request; the work still running for an earlier one is dropped. */
	protected void submit(T request) {
		start(request);
	}

	/** Clears the interrupted state of the current thread, which cancelling the work may have set. */
	protected void clearInterrupt() {
		Thread.interrupted();
	}
}
