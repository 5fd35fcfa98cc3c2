/*
 * Records a ContextualException together with its line, column, context text and the time it was
 * taken. When the exception allows it (isCauseEnabled), its message, description, message
 * supplier, cause, class and item are copied, and the exception itself is not kept. Otherwise the
 * exception is held and read when asked. toException, getMessage and getDescription answer from
 * whichever form was stored.
 */
package com.quarelia;

import java.util.function.Supplier;

public class ExceptionSnapshot {
	public final long timestamp;
	public final int line;
	public final int column;
	public final String context;
	private final ContextualException exception;
	private final TreeNode2 info;
	private final String message;
	private final String fallbackDescription;
	private final Supplier<String> messageSupplier;
	private final Throwable cause;
	private final Class<? extends ContextualException> exceptionClass;

	public ExceptionSnapshot(int line, int column, ContextualException e, String context) {
		this.context = context;
		timestamp = System.currentTimeMillis();
		this.line = line;
		this.column = column;
		if (e.isCauseEnabled()) {
			info = e instanceof ThrowableRecord ? ((ThrowableRecord) e).getItem() : null;
			message = e.getMessage();
			fallbackDescription = e.appendContext(context);
			messageSupplier = e instanceof LazyRecord ? ((LazyRecord) e).getMessageSupplier() : null;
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

	public ContextualException toException() {
		if (exception != null)
			return exception;
		// Rebuilds an exception of the recorded class from the copied parts.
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
