package com.quarelia.entity;

import com.quarelia.util.BaseTask;
import com.quarelia.util.GuardException;
import com.quarelia.util.WrappedException;

/**
 * Runs the task of a job ({@link TaskRunner}) as a guarded task: it waits for the task at most its time-out and tells
 * the job's callback that the task runs and, where it ends in time, that it succeeded and what it wrote.
 */
class TimeoutRunner extends BaseTask<String, Exception> {

	final TaskRunner owner;

	TimeoutRunner(TaskRunner owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	protected String compute() throws Exception {
		owner.resultCallback.accept(owner.taskId, JobStatus.RUNNING, null);
		return owner.schedule.run(owner.task.action);
	}

	/** Runs the task, waiting at most the given time (no limit where it is not positive). */
	void runFor(long timeoutMillis) throws GuardException, WrappedException, Exception {
		final int limit = (timeoutMillis <= 0 || timeoutMillis > Integer.MAX_VALUE) ? Integer.MAX_VALUE : (int) timeoutMillis;
		final String output = get(limit);
		owner.resultCallback.accept(owner.taskId, JobStatus.SUCCEEDED, output);
	}
}
