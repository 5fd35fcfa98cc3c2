package com.quarelia.datamodel;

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
}
