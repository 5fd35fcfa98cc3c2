package com.quarelia.entity;

import com.quarelia.util.HttpStatus2;

/**
 * Why an update through the workflow API failed, with the HTTP status that the reply carries.
 */
public enum Sequence {
	PARAM_NOT_FOUND(HttpStatus2.CODE_404_NOT_FOUND),
	INVALID_VALUE_FOR_PARAM(HttpStatus2.CODE_400_BAD_REQUEST),
	NO_PARAM_UPDATES(HttpStatus2.CODE_400_BAD_REQUEST),
	NULL_PARAM_NAME(HttpStatus2.CODE_400_BAD_REQUEST),
	MULTIPLE_UPDATES_FOR_PARAM(HttpStatus2.CODE_400_BAD_REQUEST),
	PROJECT_LOCKED(HttpStatus2.CODE_409_CONFLICT),
	NEVER_BECAME_IDLE(HttpStatus2.CODE_503_SERVICE_UNAVAILABLE);

	public final HttpStatus2 httpStatus;

	Sequence(final HttpStatus2 httpStatus) {
		this.httpStatus = httpStatus;
	}
}
