package com.quarelia;

/**
 * A count shared by the device defaults: zero until a copy has been made
 * without a bean registry.
 */
public final class InitFlagHolder {

	private static volatile int initFlag = 0;

	private InitFlagHolder() {
	}

	public static int getInitFlag() {
		return initFlag;
	}

	public static void setInitFlag(final int value) {
		initFlag = value;
	}

	/** The current count; non-zero once it has been set. */
	public static int checkInitFlag() {
		return getInitFlag();
	}
}
