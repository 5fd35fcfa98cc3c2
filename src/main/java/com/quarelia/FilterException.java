/*
 * Unchecked exception for a filter that can't be built or applied; each constructor hands its
 * message and cause to RuntimeException, and a static bean array is read through getBeans.
 */
package com.quarelia;

/**
 * Thrown when a filter can't be built or applied.
 */
public class FilterException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FilterException() {
		super();
	}

	public FilterException(String message) {
		super(message);
	}

	public FilterException(String message, Throwable cause) {
		super(message, cause);
	}

	public FilterException(Throwable cause) {
		super(cause);
	}


	private static com.quarelia.bean.Bean[] beans;

	/**
	 * Returns the shared static array itself, not a copy.
	 */
	public static com.quarelia.bean.Bean[] getBeans() {
		return FilterException.beans;
	}
}
