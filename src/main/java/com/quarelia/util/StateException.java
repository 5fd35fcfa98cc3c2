package com.quarelia.util;

/**
 * Thrown where an object is not in a state that the operation needs, such as a setting that is not filled in.
 */
public class StateException extends ContextException {

	private static int state;

	public StateException(String message) {
		super(message);
	}

	public static int getState() {
		return state;
	}

	public static void setState(int state) {
		StateException.state = state;
	}

}
