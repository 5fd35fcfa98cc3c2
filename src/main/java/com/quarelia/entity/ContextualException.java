package com.quarelia.entity;

public class ContextualException extends Exception {
	public final ExecutionContext context;
	public ContextualException(ExecutionContext context, Exception cause) {
		super(cause);
		this.context = context;
	}
}
