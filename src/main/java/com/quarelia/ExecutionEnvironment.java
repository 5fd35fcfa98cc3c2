package com.quarelia;

/**
 * Where custom block code may run.
 */
public enum ExecutionEnvironment {
	DISABLED,
	DOCKER,
	HOST_UNRESTRICTED;

	private static int state;
	private static int counter;

	/** Marker read by the beans that hold this setting; zero unless set. */
	public static int getState() {
		return state;
	}

	public static int getCounter() {
		return counter;
	}

	public static void setCounter(int value) {
		counter = value;
	}
}
