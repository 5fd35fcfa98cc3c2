package com.quarelia.datamodel;

/**
 * Ends the run of a message session that can't go on: the reason has already been shown to the user, so the catcher
 * only stops the run ({@link MessageSession}).
 */
public class SessionAbortedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public SessionAbortedException() {
		super();
	}
}
