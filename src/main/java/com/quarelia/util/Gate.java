package com.quarelia.util;

/**
 * A switch that code opens while it runs where Errors.checkSafe must not dump the stack; closed until opened.
 */
final class Gate {

	private static volatile boolean open;

	private Gate() {
	}

	static boolean isOpen() {
		return open;
	}

	static void setOpen(final boolean value) {
		open = value;
	}
}
