package com.quarelia.util;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * What is known about a failure to reach a server (datamodel.LocationSearchProvider): its host not found, the
 * connection refused or timed out. Such a failure is recorded with the source that met it.
 */
public final class ErrorAdvice {

	private final Throwable failure;

	private ErrorAdvice(final Throwable failure) {
		this.failure = failure;
	}

	/** The advice for a failure to reach a server, found in the exception or its causes; null for any other failure. */
	public static ErrorAdvice forException(final Exception e) {
		for (Throwable t = e; t != null; t = t.getCause()) {
			if (t instanceof UnknownHostException || t instanceof ConnectException || t instanceof SocketTimeoutException) {
				return new ErrorAdvice(t);
			}
		}
		return null;
	}

	/** Records the failure in the log, with the source that met it and the context where one is given. */
	public void report(final String source, final Object context) {
		ErrorReporter2.warn(source + ": " + failure, context);
	}
}
