package com.quarelia.datamodel;

/**
 * Builds the exception that an operation throws where it is not supported.
 */
final class ExceptionBuilder {

	private final String message;

	private ExceptionBuilder(String message) {
		this.message = message;
	}

	/** A builder of the exception of an operation that is not supported, with the given message. */
	static ExceptionBuilder unsupported(String message) {
		return new ExceptionBuilder(message);
	}

	UnsupportedOperationException build() {
		return new UnsupportedOperationException(message);
	}
}
