/*
 * Unchecked exception for an action that can not be done, so callers need not declare it.
 */
package com.quarelia.util;

/**
 * Thrown where an action can not be done.
 */
public class ActionException extends RuntimeException {

	public ActionException() {
		super();
	}

	public ActionException(final String message) {
		super(message);
	}

	public ActionException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ActionException(final Throwable cause) {
		super(cause);
	}

	/**
	 * Joins the two as "title: message", so ("Save", "disk full") gives "Save: disk full"; a null
	 * title leaves the message alone.
	 */
	public ActionException(final String title, final String message) {
		super(title == null ? message : title + ": " + message);
	}
}
