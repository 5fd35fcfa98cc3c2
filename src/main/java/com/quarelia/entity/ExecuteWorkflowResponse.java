/*
 * Carries the outcome of a request to start a workflow: a job id when the start worked, or an
 * error type and message when it did not. withJobId and withError are the two factories, and
 * getResultCode turns the error type into the HTTP status, giving 200 when there is none. The bean
 * methods compare, hash and copy the three public fields one by one.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.GeneratedBeanMethod;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.HttpStatus2;

import java.util.Objects;

@com.quarelia.bean.TypeInfo(group = "WorkflowApi", value = "ExecuteWorkflowResponse")
public class ExecuteWorkflowResponse extends com.quarelia.bean.restapi.ReflectiveBean {

	@com.quarelia.bean.restapi.ApiNameAnnotation(value = "The id of the workflow execution. Not present in case the workflow execution could not be started")
	public String jobId = null;
	@com.quarelia.bean.restapi.ApiNameAnnotation(value = "An identifier for the error type if there was a ptoblem starting the workflow execution. Not present if the workflow execution started successfully")
	public StartErrorType errorType = null;
	@com.quarelia.bean.restapi.ApiNameAnnotation(value = "A description of the error occurred while trying to start the workflow execution. Not present if the workflow execution started successfully")
	public String errorMessage = null;
	
	/**
	 * Throws NullPointerException if either argument is null; type is checked before message.
	 * jobId stays null.
	 */
	public static ExecuteWorkflowResponse withError(StartErrorType type, String message) {
		final ExecuteWorkflowResponse res = new ExecuteWorkflowResponse();
		res.errorType = Objects.requireNonNull(type);
		res.errorMessage = Objects.requireNonNull(message);
		return res;
	}
	
	/**
	 * jobId is stored without a null check; withJobId(null) gives a response whose fields are all
	 * null and which still reports 200.
	 */
	public static ExecuteWorkflowResponse withJobId(String jobId) {
		final ExecuteWorkflowResponse res = new ExecuteWorkflowResponse();
		res.jobId = jobId;
		return res;
	}

	public HttpStatus2 getResultCode() {
		// Only errorType decides the status, so a response holding both a job id and an error
		// reports the error's status.
		return (errorType == null) ? HttpStatus2.CODE_200_OK : errorType.httpStatus;
	}
		/** bean methods */
		
	public ExecuteWorkflowResponse() {
		jobId = null;
		errorType = null;
		errorMessage = null;
	}

	@Override
	@GeneratedBeanMethod
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested)
	{
		// The cast throws ClassCastException for other bean types; Strings use null-safe equals,
		// the enum identity, and the check gives the same answer as isEqualTo.
		ExecuteWorkflowResponse that = (ExecuteWorkflowResponse) obj;
		boolean result = true;
		result = result &&  ((this.jobId == that.jobId) || (this.jobId != null && that.jobId != null && this.jobId.equals(that.jobId)));
		result = result &&  this.errorType == that.errorType;
		result = result &&  ((this.errorMessage == that.errorMessage) || (this.errorMessage != null && that.errorMessage != null && this.errorMessage.equals(that.errorMessage)));
		return result;
	}
		
	@Override
	@GeneratedBeanMethod
	public boolean isEqualTo(Bean obj)
	{
		ExecuteWorkflowResponse that = (ExecuteWorkflowResponse) obj;
		boolean result = true;
		result = result &&  ((this.jobId == that.jobId) || (this.jobId != null && that.jobId != null && this.jobId.equals(that.jobId)));
		result = result &&  this.errorType == that.errorType;
		result = result &&  ((this.errorMessage == that.errorMessage) || (this.errorMessage != null && that.errorMessage != null && this.errorMessage.equals(that.errorMessage)));
		return result;
	}
		
	@Override
	@GeneratedBeanMethod
	public int hashCode()
	{
		int result = 1;
		// jobId and errorMessage add their String hash and errorType its ordinal, each 0 when
		// null, so jobId "a" alone gives ((31+97)*31+0)*31+0 = 123008.
		result = 31 * result +  (this.jobId == null ? 0 : this.jobId.hashCode());
		result = 31 * result +  (this.errorType == null ? 0 : this.errorType.ordinal());
		result = 31 * result +  (this.errorMessage == null ? 0 : this.errorMessage.hashCode());
		return result;
	}
		
	/**
	 * The marker is not read; all three fields are immutable values shared with the source.
	 */
	public ExecuteWorkflowResponse(ExecuteWorkflowResponse copyFrom, ArgumentHolder marker)
	{
		this.jobId = copyFrom.jobId;
		this.errorType = copyFrom.errorType;
		this.errorMessage = copyFrom.errorMessage;
	}
		
	@GeneratedBeanMethod
	protected void copyFields(ExecuteWorkflowResponse copyFrom)
	{
		this.jobId = copyFrom.jobId;
		this.errorType = copyFrom.errorType;
		this.errorMessage = copyFrom.errorMessage;
	}
		
	@Override
	@GeneratedBeanMethod
	public Bean copy()
	{
		return new ExecuteWorkflowResponse(this,null);
	}
}
