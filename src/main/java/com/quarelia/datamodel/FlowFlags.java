package com.quarelia.datamodel;

/** Shared flags that counting and grouping code consults; all unset until set. */
public final class FlowFlags {

	private static volatile int loopFlag;


	private static volatile String[] flags;

	private FlowFlags() {
	}

	public static int loopFlag() {
		return loopFlag;
	}

	public static void setLoopFlag(final int value) {
		loopFlag = value;
	}

	public static int branchFlag() {
		// nothing in this program sets this flag: it reads as unset
		return 0;
	}

	public static String[] get() {
		return flags;
	}

	public static void set(final String[] values) {
		flags = values;
	}
}
