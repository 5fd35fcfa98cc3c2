/*
 * Turns any exception into a runtime exception paired with a flag saying whether the failed
 * operation may be retried, using private factory methods that pick the mapping by exception type.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ConfigException;
import com.quarelia.util.ErrorInfo;

import java.io.IOException;
import java.util.Objects;

class ExportFailure {
	
	final RuntimeException exception;
	final boolean retryable;

	private ExportFailure(final RuntimeException exc, final boolean retry) {
		// A null exception fails here with NullPointerException, so every instance holds one.
		this.exception = Objects.requireNonNull(exc);
		this.retryable = retry;
	}
	
	private static ExportFailure wrap(final ServiceFailure exc) {
		return new ExportFailure(exc, exc.isRetryable());
	}
	
	/**
	 * Checks in order: a ServiceFailure keeps its own retry flag; config and I/O exceptions, or
	 * any exception for which ErrorInfo.of returns non-null, are first built into a
	 * ServiceFailure; remaining runtime exceptions pass through as retryable; checked ones are
	 * wrapped in IllegalStateException, also retryable.
	 */
	private static ExportFailure wrap(final Exception exc) {
		if (exc instanceof ServiceFailure) {
			return wrap((ServiceFailure) exc);
		}
		// Some specific mappings for convenience
		if (exc instanceof ConfigException) {
			return wrap(ServiceFailureBuilder.from((ConfigException) exc).build());
		}
		if (exc instanceof IOException) {
			return wrap(ServiceFailureBuilder.from((IOException) exc).build());
		}
		final ErrorInfo rootInfo = ErrorInfo.of(exc);
		if (rootInfo != null) {
			return wrap(ServiceFailureBuilder.from(rootInfo, exc).build());
		}
		if (exc instanceof RuntimeException) {
			return new ExportFailure((RuntimeException) exc, true);
		}
		// Last option - wrap everything else...
		return new ExportFailure(new IllegalStateException(exc), true);
	}
	
}
