/*
 * Unchecked exception for XML fault problems; each constructor hands its message, cause or both
 * unchanged to RuntimeException.
 */
package com.quarelia.util;

/**
 * The exception of xml fault problems.
 */
public class XmlFaultException extends RuntimeException {

	public XmlFaultException() {
		super();
	}

	public XmlFaultException(final String message) {
		super(message);
	}

	public XmlFaultException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public XmlFaultException(final Throwable cause) {
		super(cause);
	}
}
