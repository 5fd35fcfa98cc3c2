package com.quarelia.datamodel;

import com.quarelia.LoadException;

/**
 * A failure met while loading rows, as the {@link LoadException} that the loader reports it by.
 */
public final class ExceptionWrapper {

	private final Exception error;

	private ExceptionWrapper(Exception error) {
		this.error = error;
	}

	public static ExceptionWrapper of(Exception error) {
		return new ExceptionWrapper(error);
	}

	/** The failure as a LoadException: itself where it is one, else one with its message and it as the cause. */
	public LoadException toException() {
		if (error instanceof LoadException) {
			return (LoadException) error;
		}
		LoadException wrapped = new LoadException(error.getMessage());
		wrapped.initCause(error);
		return wrapped;
	}
}
