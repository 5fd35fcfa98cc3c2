package com.quarelia;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Thrown when a schema problem is encountered.
 */
public class SchemaException extends FarmException {

	/** The mapped error. */
	private final FarmError error;

	/** List of errors when multiple failures occur. */
	private final List<FarmError> errors;

	/**
	 * Single-error schema exception.
	 *
	 * @param error mapped error
	 * @param cause original throwable
	 */
	public SchemaException(FarmError error, Throwable cause) {
		super(cause);
		this.error = Objects.requireNonNull(error);
		this.errors = Collections.emptyList();
	}

	/**
	 * Multi-error schema exception.
	 *
	 * @param error aggregated mapped error
	 * @param errors full list of detected issues
	 */
	public SchemaException(FarmError error, List<FarmError> errors) {
		this.error = Objects.requireNonNull(error);
		this.errors = Objects.requireNonNull(errors);
	}

	/** Mapped error. */
	public FarmError getError() {
		return this.error;
	}

	/** Complete error list; empty for the single-error form. */
	public List<FarmError> getErrors() {
		return this.errors;
	}
}
