package com.quarelia.entity;

import com.quarelia.util.ResultTask2;

import java.util.concurrent.Future;

/**
 * Hands a job to the executor of its {@link JobManager} and keeps its future under the job id (under the write lock).
 */
class JobEnqueuer extends ResultTask2<Future> {
	final JobManager owner;
	final JobRecord job;
	final String jobId;

	JobEnqueuer(final JobManager owner, final JobRecord job, final String jobId) {
		this.owner = owner;
		this.job = job;
		this.jobId = jobId;
	}

	@Override
	public Future call() {
		Future<Void> future = owner.getExecutor().submit(owner.createJobRunnable(job), null);
		owner.futures.put(jobId, future);
		return future;
	}
}
