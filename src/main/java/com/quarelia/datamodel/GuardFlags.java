package com.quarelia.datamodel;

/** Shared flags that options and exporters consult; all unset until set. */
public final class GuardFlags {

	private static volatile boolean armed;

	private static volatile int rowFlag;

	private static volatile int columnFlag;

	private GuardFlags() {
	}

	public static boolean isArmed() {
		return armed;
	}

	public static boolean peek() {
		return armed;
	}

	public static void arm(final boolean value) {
		armed = value;
	}

	public static int rowFlag() {
		return rowFlag;
	}

	public static int columnFlag() {
		return columnFlag;
	}
}
