package com.quarelia.util;

import java.awt.Component;
import java.io.PrintStream;

/**
 * An exception that carries a message for the user, and the context in which it arose.
 */
public interface CompletionListener {

	/** The message of the error. */
	String getMessage();

	String getContext();

	LocalizedException2 asError();

	LocalizedException asContextException();

	void showError(Component parent);

	void printDetailed(PrintStream out);

	String getDetailedMessage();

	/** The message of the error for the user: as {@link #getMessage()}. */
	default String getError() {
		return getMessage();
	}

	/** The message of the error for the user, as shown where a save fails: as {@link #getMessage()}. */
	default String getErrorMessage() {
		return getMessage();
	}

	/** The error with its context, as one text for a log: {@link #getDetailedMessage()}. */
	default String describe() {
		return getDetailedMessage();
	}

	/** The error to show with its details: {@link #asError()}. */
	default Throwable getDetails() {
		return asError();
	}

	/**
	 * Answers the error to throw in place of this one where no checked exception may be thrown.
	 */
	default LocalizedException2 toException() {
		return asError();
	}
}
