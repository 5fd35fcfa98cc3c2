package com.quarelia.util;

/**
 * What an error sends to a client: its context, its message, and the error or the response that it stands for.
 * Callers throw it in place of the error (ServerSettingsPanel, CustomValidation), so it is an unchecked {@link ContextException}.
 */
public class ErrorPayload extends ContextException {

	public final String context;

	public final String message;

	public final Throwable cause;

	public final HttpResponse2 response;

	public ErrorPayload(final String context, final String message, final Throwable cause) {
		super(message, cause);
		this.context = context;
		this.message = message;
		this.cause = cause;
		this.response = null;
	}

	public ErrorPayload(final HttpResponse2 response) {
		super((String) null);
		this.context = null;
		this.message = null;
		this.cause = null;
		this.response = response;
	}
}
