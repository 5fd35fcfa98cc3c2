package com.quarelia.datamodel;

/**
 * What a REST action request asks for: whether the action is available, to perform it, to check
 * what a confirmation covers, or to confirm it.
 */
public enum RequestType {
	AVAILABLE,
	PERFORM,
	CHECK,
	CONFIRM;

	private static String marker;

	/** The marker that {@link BeanManagerTask} reads and {@link ConfirmRequest} sets. */
	public static String readMarker() {
		return marker;
	}

	public static void initialise() {
		readMarker();
	}

	public static void initialiseWith(String value) {
		marker = value;
	}
}
