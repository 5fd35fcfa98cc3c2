package com.quarelia.datamodel;

/** Shared flags that options and exporters consult; all unset until set. */
public final class GuardFlags {

	private static volatile boolean armed;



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
		// nothing in this program sets this flag: it reads as unset
		return 0;
	}

	public static int columnFlag() {
		// nothing in this program sets this flag: it reads as unset
		return 0;
	}
}
