package com.quarelia.util;

/**
 * A failed check whose message is meant for the user (shown as it stands, as SecureFile does with
 * {@link ErrorInfo#show}): the common base of {@link ValidationException} and {@link FlagException}.
 */
public class LocalizedException1 extends RuntimeException {

	public LocalizedException1() {
		super();
	}

	public LocalizedException1(final String message) {
		super(message);
	}

	public LocalizedException1(final String message, final Throwable cause) {
		super(message, cause);
	}

	public LocalizedException1(final Throwable cause) {
		super(cause);
	}
}
