package com.quarelia;

public interface Session5
{
	/**
	 * Open this job.
	 */
	public abstract void open() throws Exception;

	/**
	 * Close this job.
	 */
	public abstract void close() throws Exception;

	/**
	 * @return true if the job is ready.
	 */
	public abstract boolean isReady ();

	/**
	 * @return true if another job is waiting.
	 */
	public abstract boolean hasNext ();

	/**
	 * @return true if the job is busy.
	 */
	public abstract boolean isBusy ();

	/**
	 * @return true if the current job can be cancelled.
	 */
	public abstract boolean canCancel ();

	public abstract boolean isClosed();

	/**
	 * Register a listener for job status conditions.
	 * @param listener the listener to add.
	 */
	public abstract void addListener (JobListener listener);

	/**
	 * Remove a status change listener.
	 * @param listener a previously added listener to remove.
	 */
	public abstract void removeListener (JobListener listener);

}
