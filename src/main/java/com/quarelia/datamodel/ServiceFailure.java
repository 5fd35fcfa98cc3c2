package com.quarelia.datamodel;

import com.quarelia.ApiError;
import com.quarelia.ErrorDetail;
import com.quarelia.util.HttpResponse2;

public class ServiceFailure extends RuntimeException {

	private final ProcessFailure info;

	ServiceFailure(String message, ProcessFailure info) {
		super(message, info.cause);
		this.info = info;
	}

	public HttpResponse2 getContext() {
		return this.info.toResult();
	}
	public boolean isFatal() {
		return this.info.fatal;
	}
	/** Whether the call that failed may be tried again: the failure is not fatal. */
	public boolean isRetryable() {
		return !isFatal();
	}
	ApiError getRequest() {
		return this.info.source;
	}
	public ErrorDetail getError() {
		return this.info.source.error;
	}
}
