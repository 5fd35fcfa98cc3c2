package com.quarelia.datamodel;

/**
 * The control flags that the field format changes read and set (FieldFormatUpdater): a counter of the changes made
 * outside a flag token, and the mode, 0 on the path on which every conversion runs.
 */
final class ControlFlags {

	private static int flag;

	private static int mode;

	private ControlFlags() {
	}

	static int current() {
		return flag;
	}

	static void update(final int value) {
		flag = value;
	}

	static int mode() {
		return mode;
	}

	static void setMode(final int value) {
		mode = value;
	}
}
