package com.quarelia.bean;

/**
 * Preallocated RuntimeException that does not collect stack trace when it's thrown.
 */
public class PreallocatedException extends RuntimeException {
	
	final static PreallocatedException INSTANCE = new PreallocatedException();
	
	@Override
	public Throwable fillInStackTrace() {
		return this;
	}
}
