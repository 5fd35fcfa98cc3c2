package com.quarelia.datamodel;

/**
 * The result of a run that failed with an exception (such as a package installation that was
 * interrupted or threw): the caller that needs the run's outcome throws {@link #getError()}.
 */
public class FailedRange implements DisplayRange {

	private final String message;

	private final Exception error;

	public FailedRange(Exception error) {
		this(null, error);
	}

	public FailedRange(String message, Exception error) {
		this.message = message;
		this.error = error;
	}

	public Exception getError() {
		return error;
	}

	@Override
	public String getStart() {
		return message;
	}

	@Override
	public String getEnd() {
		return error == null ? null : error.toString();
	}

	@Override
	public boolean isBounded() {
		return false;
	}

	@Override
	public String toString() {
		return getFormattedEnd();
	}
}
