package com.quarelia;

import java.util.function.Supplier;

public class ExceptionSnapshot {
	public final long timestamp;
	public final int line;
	public final int column;
	public final String context;
	private final ReportableException exception;
	private final TreeNode2 info;
	private final String message;
	private final String fallbackDescription;
	private final Supplier<String> messageSupplier;
	private final Throwable cause;
	private final Class<? extends ReportableException> exceptionClass;

	public ExceptionSnapshot(int line, int column, ReportableException e, String context) {
		this.context = context;
		timestamp = System.currentTimeMillis();
		this.line = line;
		this.column = column;
		if (e.isCauseEnabled()) {
			info = e instanceof NodeException ? ((NodeException) e).getNode() : null;
			message = e.getMessage();
			fallbackDescription = e.appendContext(context);
			messageSupplier = e instanceof DeferredMessageException ? ((DeferredMessageException) e).getMessageSupplier() : null;
			cause = e.getCause();
			exceptionClass = e.getClass();
			exception = null;
		} else {
			info = null;
			message = null;
			fallbackDescription = null;
			messageSupplier = null;
			cause = null;
			exceptionClass = null;
			exception = e;
		}
	}

	public ReportableException toException() {
		if (exception != null)
			return exception;
		return ErrorFactory.createRecord(info, message, messageSupplier, cause, exceptionClass);
	}

	public String getMessage() {
		if (exception != null)
			return exception.getMessage();
		return message;
	}

	public String getDescription() {
		if (exception != null)
			return exception.appendContext(context);
		return fallbackDescription;
	}
}
