package com.quarelia.datamodel;

import com.quarelia.util.WrappedException;

/**
 * The result of a run that ended with an exception rather than an exit code (it was interrupted,
 * or waiting for its process failed): the run printed nothing, and the exception tells what went wrong.
 */
public class ErrorResult implements DisplayRange {

	private final Exception cause;

	public ErrorResult(InterruptedException cause) {
		this.cause = cause;
	}

	public ErrorResult(WrappedException cause) {
		this.cause = cause;
	}

	@Override
	public String getStart() {
		return "";
	}

	@Override
	public String getEnd() {
		return cause.toString();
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
