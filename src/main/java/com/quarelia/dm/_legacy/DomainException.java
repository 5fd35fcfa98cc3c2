package com.quarelia.dm._legacy;

/**
 * An error that a data connection meets while it lists what it holds: its node shows it among the connection's
 * details ({@link DetailsFactory}, {@link ErrorDetailItem}).
 */
class DomainException extends Exception {

	private static final long serialVersionUID = 1L;

	DomainException(String message, Throwable cause) {
		super(message, cause);
	}
}
