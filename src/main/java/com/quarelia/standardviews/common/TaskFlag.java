package com.quarelia.standardviews.common;

/** A control-flow flag of the view load task; unset unless set. */
final class TaskFlag {

	private static boolean flag;

	private TaskFlag() {
	}

	static boolean get() {
		return flag;
	}

	static void set(boolean value) {
		flag = value;
	}
}
