package com.quarelia.datamodel;

import com.quarelia.util.ManagedThread3;

import java.util.function.Consumer;

/** Runs a chat request on its own managed thread and hands any failure to the request's error handler. */
class AsyncRunner extends ManagedThread3 {

	final Object owner;
	private final Consumer<Throwable> errorHandler;

	AsyncRunner(final Object owner, final String name, final Runnable target, final Consumer<Throwable> errorHandler) {
		super(target, name);
		this.owner = owner;
		this.errorHandler = errorHandler;
	}

	@Override
	public void runTarget() {
		try {
			super.runTarget();
		} catch (final Throwable e) {
			if (isStopRequested()) return;
			if (errorHandler != null) {
				errorHandler.accept(e);
			}
		}
	}
}
