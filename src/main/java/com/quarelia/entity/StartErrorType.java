package com.quarelia.entity;

import com.quarelia.util.HttpStatus2;

/**
 * Why a workflow execution could not be started through the workflow API, with the HTTP status that the reply
 * carries (see {@link ExecuteWorkflowResponse#withError}). No caller names a reason yet.
 */
public enum StartErrorType {
	;

	public final HttpStatus2 httpStatus;

	StartErrorType(final HttpStatus2 httpStatus) {
		this.httpStatus = httpStatus;
	}
}
