package com.quarelia.datamodel;

/** A shared flag that options consult; unset until set. */
public final class DmFlags {

	private static volatile boolean flag;

	private DmFlags() {
	}

	public static boolean isFlagSet() {
		return flag;
	}

	public static void setFlag(final boolean value) {
		flag = value;
	}
}
