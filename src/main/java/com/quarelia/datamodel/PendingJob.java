package com.quarelia.datamodel;

/**
 * One item of the queue between a job and its worker: a page of rows to process, or the end of the rows.
 */
public final class PendingJob {

	public final DataTable payload;
	private final boolean stop;

	public PendingJob(DataTable payload) {
		this(payload, false);
	}

	private PendingJob(DataTable payload, boolean stop) {
		this.payload = payload;
		this.stop = stop;
	}

	/** The item that tells the worker that no more pages follow. */
	public static PendingJob end() {
		return new PendingJob(null, true);
	}

	public boolean isStop() {
		return stop;
	}
}
