/*
 * Gives empty bodies for the start, progress, success, error and cancel callbacks, so a subclass
 * overrides only the ones it needs.
 */
package com.quarelia;

/**
 * A no-op implementation.
 */
public abstract class NoOpListener2 implements JobListener {
	@Override
	public void onStart(final Session5 job) { }

	@Override
	public void onProgress(final Session5 job1) { }

	@Override
	public void onSuccess(final Session5 job) { }

	@Override
	public void onError(final Session5 job, final Throwable t) { }

	@Override
	public void onCancel(final Session5 job) { }

}
