package com.quarelia.datamodel;

import com.quarelia.util.FailureContext;

public class ServiceFailure extends RuntimeException {

	private final ProcessFailure info;

	ServiceFailure(String message, ProcessFailure info) {
		super(message, info.cause);
		this.info = info;
	}

	public FailureContext getContext() {
		return this.info.toResult();
	}
	public boolean isFatal() {
		return this.info.fatal;
	}
	ServiceRequest getRequest() {
		return this.info.source;
	}
	public ServiceError getError() {
		return this.info.source.error;
	}
}
