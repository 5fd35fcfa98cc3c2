package com.quarelia;

/**
 * The shared run-time label that the agent options read while they hash and copy: none until a caller assigns one.
 */
public final class GlobalLabel {

	private static volatile String label;

	private GlobalLabel() {
	}

	/** The label, or null where none is assigned. */
	public static String current() {
		return label;
	}

	public static void assign(String label) {
		GlobalLabel.label = label;
	}
}
