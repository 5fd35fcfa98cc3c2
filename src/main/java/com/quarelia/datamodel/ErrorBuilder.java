package com.quarelia.datamodel;

import java.util.List;
import java.util.stream.Collectors;

import com.quarelia.RequestContext;
import com.quarelia.util.ContextException;

/**
 * Builds the exception that a data writer throws: the writer's own message, or the columns that it was given
 * where they differ from the columns that it wrote first.
 */
final class ErrorBuilder {

	private final String message;

	private ErrorBuilder(String message) {
		this.message = message;
	}

	/** A builder of the exception with the given message. */
	static ErrorBuilder of(String message) {
		return new ErrorBuilder(message);
	}

	/** A builder of the exception of data whose columns ({@code received}) differ from those written first. */
	static ErrorBuilder columnsChanged(List<? extends RequestContext> written, List<? extends RequestContext> received) {
		return new ErrorBuilder("The columns changed from " + names(written) + " to " + names(received));
	}

	private static String names(List<? extends RequestContext> columns) {
		return columns.stream().map(RequestContext::getName).collect(Collectors.joining(", ", "[", "]"));
	}

	ContextException toException() {
		return new ContextException(message);
	}

	/** The same as {@link #toException()}. */
	ContextException build() {
		return toException();
	}
}
