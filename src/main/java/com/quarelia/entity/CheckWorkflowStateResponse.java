/*
 * Builds the reply to a workflow-state query and the HTTP status that goes with it.
 * fromWorkflowState fills only jobState from a WorkflowJobBean's state, and withError fills only
 * errorType and errorMessage. getResultCode looks at errorType alone: a response without one
 * reports 200, otherwise the status carried by the error type. The remaining bean methods compare,
 * hash and copy the three public fields.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.GeneratedBeanMethod;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.resman.WorkflowJobBean;
import com.quarelia.util.HttpStatus2;

import java.util.Objects;

@com.quarelia.bean.TypeInfo(group = "WorkflowApi", value = "CheckWorkflowStateResponse")
public class CheckWorkflowStateResponse extends com.quarelia.bean.restapi.ReflectiveBean {

	@com.quarelia.bean.restapi.ApiNameAnnotation(value = "The state of the workflow execution.")
	public JobStatus jobState = null;
	@com.quarelia.bean.restapi.ApiNameAnnotation(value = "Not present if the query was successfull.")
	public QueryErrorType errorType = null;
	@com.quarelia.bean.restapi.ApiNameAnnotation(value = "Not present if the query was successfull.")
	public String errorMessage = null;

	private final static String stateErrorPrefix = "".intern();
	/**
	 * A null errorType means success no matter what jobState holds, so a response from the
	 * no-argument constructor also reports 200.
	 */
	public HttpStatus2 getResultCode() {
		if (errorType == null)
			return HttpStatus2.CODE_200_OK; // OK
		else
			return errorType.httpStatus;
	}
	
	/**
	 * Throws NullPointerException if job is null, and also if job.state is null, because a Java
	 * switch on a null enum throws before any case is tried.
	 */
	public static CheckWorkflowStateResponse fromWorkflowState(WorkflowJobBean job) {
		final JobStatus jobStatus;
		// Each known state maps to the JobStatus of the same name except FINISHED, which becomes
		// COMPLETED; any other constant reaches the default branch and raises
		// IllegalStateException naming the state.
		switch (job.state) {
		case BLOCKED:
			jobStatus = JobStatus.BLOCKED;
			break;
		case CANCELLED:
			jobStatus = JobStatus.CANCELLED;
			break;
		case FINISHED:
			jobStatus = JobStatus.COMPLETED;
			break;
		case FAILED:
			jobStatus = JobStatus.FAILED;
			break;
		case QUEUED:
			jobStatus = JobStatus.QUEUED;
			break;
		case RUNNING:
			jobStatus = JobStatus.RUNNING;
			break;
		default:
			throw new IllegalStateException(stateErrorPrefix + job.state);
		}
		
		final CheckWorkflowStateResponse res = new CheckWorkflowStateResponse();
		res.jobState = Objects.requireNonNull(jobStatus);
		
		return res;
	}
	
	/**
	 * Both arguments must be non-null; message is checked first, so if both are null the
	 * NullPointerException comes from message. jobState stays null, so a client sees either a
	 * state or an error from these factories, never both.
	 */
	public static CheckWorkflowStateResponse withError(QueryErrorType errorType, String message) {
		final CheckWorkflowStateResponse res = new CheckWorkflowStateResponse();
		res.errorMessage = Objects.requireNonNull(message);
		res.errorType = Objects.requireNonNull(errorType);
		res.jobState = null;
		
		return res;
	}
		/** bean methods */
		
	public CheckWorkflowStateResponse() {
		jobState = null;
		errorType = null;
		errorMessage = null;
	}

	@Override
	@GeneratedBeanMethod
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested)
	{
		// Casts without a type check, so a non-CheckWorkflowStateResponse argument throws
		// ClassCastException; enums compare by identity and the message by null-safe equals, and
		// the result matches isEqualTo.
		CheckWorkflowStateResponse that = (CheckWorkflowStateResponse) obj;
		boolean result = true;
		result = result &&  this.jobState == that.jobState;
		result = result &&  this.errorType == that.errorType;
		result = result &&  ((this.errorMessage == that.errorMessage) || (this.errorMessage != null && that.errorMessage != null && this.errorMessage.equals(that.errorMessage)));
		return result;
	}
		
	@Override
	@GeneratedBeanMethod
	public boolean isEqualTo(Bean obj)
	{
		CheckWorkflowStateResponse that = (CheckWorkflowStateResponse) obj;
		boolean result = true;
		result = result &&  this.jobState == that.jobState;
		result = result &&  this.errorType == that.errorType;
		result = result &&  ((this.errorMessage == that.errorMessage) || (this.errorMessage != null && that.errorMessage != null && this.errorMessage.equals(that.errorMessage)));
		return result;
	}
		
	@Override
	@GeneratedBeanMethod
	public int hashCode()
	{
		int result = 1;
		// Nulls count as 0 and enums by ordinal; with all three fields null the hash is
		// ((1*31+0)*31+0)*31+0 = 29791.
		result = 31 * result +  (this.jobState == null ? 0 : this.jobState.ordinal());
		result = 31 * result +  (this.errorType == null ? 0 : this.errorType.ordinal());
		result = 31 * result +  (this.errorMessage == null ? 0 : this.errorMessage.hashCode());
		return result;
	}
		
	/**
	 * The marker argument is ignored; fields are assigned directly, which shares the enum
	 * constants and the String with the source.
	 */
	public CheckWorkflowStateResponse(CheckWorkflowStateResponse copyFrom, ArgumentHolder marker)
	{
		this.jobState = copyFrom.jobState;
		this.errorType = copyFrom.errorType;
		this.errorMessage = copyFrom.errorMessage;
	}
		
	@GeneratedBeanMethod
	protected void copyFields(CheckWorkflowStateResponse copyFrom)
	{
		this.jobState = copyFrom.jobState;
		this.errorType = copyFrom.errorType;
		this.errorMessage = copyFrom.errorMessage;
	}
		
	@Override
	@GeneratedBeanMethod
	public Bean copy()
	{
		// Passes a null marker; the copy constructor never reads it.
		return new CheckWorkflowStateResponse(this,null);
	}
}
