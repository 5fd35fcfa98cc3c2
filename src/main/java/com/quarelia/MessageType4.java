package com.quarelia;

/**
 * The severity of a status message: an error that stops the work, a warning, or information.
 */
public enum MessageType4 {
	UNRECOVERABLE_ERROR,
	WARNING,
	INFO;

	/** The control-flow marker that the status beans read; only their copy constructor sets it. */
	private static volatile boolean marked;

	public static boolean isMarked() {
		return marked;
	}

	public static boolean isAltMarked() {
		return marked;
	}

	public static void setMarked(boolean value) {
		marked = value;
	}
}
