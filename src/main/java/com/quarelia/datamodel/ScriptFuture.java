package com.quarelia.datamodel;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A script run on the shared pool ({@link CachedExecutor#execute}): its result as the run gives it, with the
 * transaction and the binding it runs in.
 */
class ScriptFuture implements Future<DisplayRange> {

	final TransactionService transactionService;
	final Future<DisplayRange> future;
	final ScriptBinding binding;

	ScriptFuture(final TransactionService transactionService, final Future<DisplayRange> future, final ScriptBinding binding) {
		this.transactionService = transactionService;
		this.future = future;
		this.binding = binding;
	}

	@Override
	public boolean cancel(final boolean mayInterruptIfRunning) {
		return future.cancel(mayInterruptIfRunning);
	}

	@Override
	public boolean isCancelled() {
		return future.isCancelled();
	}

	@Override
	public boolean isDone() {
		return future.isDone();
	}

	@Override
	public DisplayRange get() throws InterruptedException, ExecutionException {
		return future.get();
	}

	@Override
	public DisplayRange get(final long timeout, final TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		return future.get(timeout, unit);
	}

	/** Whether the script is still running. */
	boolean isOpen() {
		return !future.isDone();
	}

	/**
	 * Before a block reads the script's next rows ({@link ScriptSession}): where the script has ended with an
	 * error, that error.
	 */
	void acquire(final TextUtils context) throws Exception {
		if (!future.isDone() || future.isCancelled()) {
			return;
		}
		try {
			future.get();
		} catch (final ExecutionException e) {
			if (e.getCause() instanceof Exception) {
				throw (Exception) e.getCause();
			}
			throw e;
		}
	}

	/** Waits for the script to end, at most the given time; where it has not ended by then, runs onTimeout. */
	void closeWithin(final long timeoutMillis, final Runnable onTimeout) throws InterruptedException, ExecutionException {
		try {
			future.get(timeoutMillis, TimeUnit.MILLISECONDS);
		} catch (final TimeoutException e) {
			onTimeout.run();
		}
	}

	/** Stops the script and closes the files it writes. */
	void close() throws IOException {
		future.cancel(true);
		if (binding.scope != null) {
			binding.scope.close();
		}
	}
}
