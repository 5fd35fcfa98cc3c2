package com.quarelia.entity;

import com.quarelia.util.HttpStatus2;

/**
 * Why the state of a workflow execution could not be queried through the workflow API, with the HTTP status that the reply
 * carries (see {@link CheckWorkflowStateResponse#withError}). No caller names a reason yet.
 */
public enum QueryErrorType {
	;

	public final HttpStatus2 httpStatus;

	QueryErrorType(final HttpStatus2 httpStatus) {
		this.httpStatus = httpStatus;
	}
}
