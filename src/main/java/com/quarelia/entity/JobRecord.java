package com.quarelia.entity;

import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.ent.actions.ExecutionTrigger;
import com.quarelia.ent.scheduler.Task;

/**
 * A job of the {@link JobManager}: the task it runs, what submitted it, and how far it has got. The manager keeps
 * these and hands out {@link SchedulerJob} copies.
 */
public class JobRecord extends ReflectiveBean {

	public String jobId;
	public String jobName;
	public ExecutionTrigger executionTrigger;
	public long submitTime;
	public JobStatus status;
	public Task task;
	public String logOutput;
	public Long startTime;
	public Long endTime;
	/** The position in the queue (from 1), or -1 once it has left the queue. */
	public int queuePosition;
	public String durationFormatted;

	public JobRecord() {
	}

	/** The job as the scheduler API shows it. */
	public SchedulerJob toSchedulerJob() {
		SchedulerJob job = new SchedulerJob();
		job.jobId = jobId;
		job.jobName = jobName;
		job.status = status == null ? null : SchedulerJobStatus.valueOf(status.name());
		job.submitTime = submitTime;
		job.startTime = startTime;
		job.endTime = endTime;
		job.durationFormatted = durationFormatted;
		job.logOutput = logOutput;
		job.queuePosition = queuePosition;
		return job;
	}
}
