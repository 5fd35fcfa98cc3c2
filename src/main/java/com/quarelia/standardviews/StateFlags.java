package com.quarelia.standardviews;

/** The flag table that the view popup menu checks (ViewPopupMenu); none is set unless a caller sets it. */
final class StateFlags {

	private static String[] flags;

	private StateFlags() {
	}

	static String[] get() {
		return flags;
	}

	static void set(String[] value) {
		flags = value;
	}
}
