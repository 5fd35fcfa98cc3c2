/*
 * Describes one scheduler job as a bean with field-by-field equality, hashing and copying: its
 * identifiers, status, timing in milliseconds, display text, log output and queue position. A new
 * job starts QUEUED with every other field null. equalsWithFilter and isEqual run the same nine
 * comparisons and never read the filter argument. hashCode folds in the same nine fields, so equal
 * jobs hash alike. copy() and copyFieldsFrom both assign each field by reference, giving a shallow
 * copy.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "SchedulerApi", value = "SchedulerJob")
public class SchedulerJob extends ReflectiveBean {

	/**
	 * A unique Job Id
	 */
	@FieldTagThree
	@ApiNameAnnotation("A unique Job Id")
	public String jobId;

	/**
	 * The name of the task or an action that was executed.
	 */
	@FieldTagThree
	@ApiNameAnnotation("The name of the task or an action that was executed.")
	public String jobName;

	/**
	 * The status of the scheduler job
	 */
	@FieldTagThree
	@ApiNameAnnotation("The status of the scheduler job")
	public SchedulerJobStatus status;

	/**
	 * The time of the job was submitted in milliseconds
	 */
	@FieldTagThree
	@ApiNameAnnotation("The time of the job was submitted in milliseconds")
	public Long submitTime;

	/**
	 * The start time of the job in milliseconds
	 */
	@ApiNameAnnotation("The start time of the job in milliseconds")
	public Long startTime;

	/**
	 * The end time of the job in millisecond.
	 */
	@ApiNameAnnotation("The end time of the job in millisecond.")
	public Long endTime;

	/**
	 * The duration of the task formatted for display
	 */
	@ApiNameAnnotation("The duration of the task formatted for display")
	public String durationFormatted;

	/**
	 * The output of the job
	 */
	@ApiNameAnnotation("The output of the job")
	public String logOutput;

	/**
	 * The position in the queue, or -1 if it has finished
	 */
	@FieldTagThree
	@ApiNameAnnotation("The position in the queue, or -1 if it has finished")
	public Integer queuePosition;

	public SchedulerJob() {
		// jobId and jobName are not assigned here and keep Java's default null.
		status = SchedulerJobStatus.QUEUED;
		submitTime = null;
		startTime = null;
		endTime = null;
		durationFormatted = null;
		logOutput = null;
		queuePosition = null;
	}

	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
		// Throws ClassCastException if obj is another Bean type.
		SchedulerJob copy = (SchedulerJob)obj;
		// Each object field uses the same null-aware test. Identical references, including both
		// null, pass; a lone null fails; otherwise equals decides.
		if (jobId != copy.jobId) if (jobId == null || copy.jobId == null || !jobId.equals(copy.jobId)) return false; 
		if (jobName != copy.jobName) if (jobName == null || copy.jobName == null || !jobName.equals(copy.jobName)) return false; 
		// status is compared by reference alone, with no equals call.
		if (status != copy.status) return false;
		// Equal Long values can be distinct boxed objects, so the reference check alone is not
		// enough, and equals settles that case.
		if (submitTime != copy.submitTime) if (submitTime == null || copy.submitTime == null || !submitTime.equals(copy.submitTime)) return false; 
		if (startTime != copy.startTime) if (startTime == null || copy.startTime == null || !startTime.equals(copy.startTime)) return false; 
		if (endTime != copy.endTime) if (endTime == null || copy.endTime == null || !endTime.equals(copy.endTime)) return false; 
		if (durationFormatted != copy.durationFormatted) if (durationFormatted == null || copy.durationFormatted == null || !durationFormatted.equals(copy.durationFormatted)) return false; 
		if (logOutput != copy.logOutput) if (logOutput == null || copy.logOutput == null || !logOutput.equals(copy.logOutput)) return false; 
		// For example, queuePosition 3 against 3 is equal, while -1 against null is not.
		if (queuePosition != copy.queuePosition) if (queuePosition == null || copy.queuePosition == null || !queuePosition.equals(copy.queuePosition)) return false; 
		// Reaching this line means all nine fields matched.
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqual(Bean obj) {
		SchedulerJob copy = (SchedulerJob)obj;
		// Same checks in the same order as equalsWithFilter; changing one without the other would
		// let the two methods disagree.
		if (jobId != copy.jobId) if (jobId == null || copy.jobId == null || !jobId.equals(copy.jobId)) return false; 
		if (jobName != copy.jobName) if (jobName == null || copy.jobName == null || !jobName.equals(copy.jobName)) return false; 
		if (status != copy.status) return false;
		if (submitTime != copy.submitTime) if (submitTime == null || copy.submitTime == null || !submitTime.equals(copy.submitTime)) return false; 
		if (startTime != copy.startTime) if (startTime == null || copy.startTime == null || !startTime.equals(copy.startTime)) return false; 
		if (endTime != copy.endTime) if (endTime == null || copy.endTime == null || !endTime.equals(copy.endTime)) return false; 
		if (durationFormatted != copy.durationFormatted) if (durationFormatted == null || copy.durationFormatted == null || !durationFormatted.equals(copy.durationFormatted)) return false; 
		if (logOutput != copy.logOutput) if (logOutput == null || copy.logOutput == null || !logOutput.equals(copy.logOutput)) return false; 
		if (queuePosition != copy.queuePosition) if (queuePosition == null || copy.queuePosition == null || !queuePosition.equals(copy.queuePosition)) return false; 
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		Bean[] beans = SchedulerJobStatus.getBeans();
		final int prime = 31;
		int result = 1;
		// result starts at 1, and each field steps it as 31*result + h, with h = 0 for null. int
		// arithmetic wraps, so with every field null the result is 31^9 wrapped to -196513505.
		result = prime * result + ((jobId == null) ? 0 : jobId.hashCode());
		result = prime * result + ((jobName == null) ? 0 : jobName.hashCode());
		// status contributes its ordinal() rather than its hashCode().
		result = prime * result + ((status == null) ? 0 : status.ordinal());
		result = prime * result + ((submitTime == null) ? 0 : submitTime.hashCode());
		result = prime * result + ((startTime == null) ? 0 : startTime.hashCode());
		result = prime * result + ((endTime == null) ? 0 : endTime.hashCode());
		result = prime * result + ((durationFormatted == null) ? 0 : durationFormatted.hashCode());
		result = prime * result + ((logOutput == null) ? 0 : logOutput.hashCode());
		result = prime * result + ((queuePosition == null) ? 0 : queuePosition.hashCode());
		if (beans == null) {
			Bean.setNames(new String[4]);
		}
		return result;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(SchedulerJob copy) {
		// Fields are assigned by reference. The String, Long and Integer values are immutable, so
		// sharing them does not couple the two jobs.
		this.jobId = copy.jobId;
		this.jobName = copy.jobName;
		this.status = copy.status;
		this.submitTime = copy.submitTime;
		this.startTime = copy.startTime;
		this.endTime = copy.endTime;
		this.durationFormatted = copy.durationFormatted;
		this.logOutput = copy.logOutput;
		this.queuePosition = copy.queuePosition;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// The copy constructor receives a null holder, which it does not read.
		return new SchedulerJob(this,null);
	}

	public SchedulerJob(SchedulerJob copy, ArgumentHolder holder) {
		// Copies the same nine fields as copyFieldsFrom.
		this.jobId = copy.jobId;
		this.jobName = copy.jobName;
		this.status = copy.status;
		SchedulerJobStatus.getBeans();
		this.submitTime = copy.submitTime;
		this.startTime = copy.startTime;
		this.endTime = copy.endTime;
		this.durationFormatted = copy.durationFormatted;
		this.logOutput = copy.logOutput;
		this.queuePosition = copy.queuePosition;
		if (Bean.getNameArray() == null) {
			SchedulerJobStatus.setBeans(new Bean[2]);
		}
	}
}
