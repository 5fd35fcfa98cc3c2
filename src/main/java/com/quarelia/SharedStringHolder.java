package com.quarelia;

/**
 * The shared run-time marker that the network analysis options test while they hash and copy: none until a caller
 * sets it.
 */
public final class SharedStringHolder {

	private static volatile String value;

	private SharedStringHolder() {
	}

	/** The marker, or null where none is set. */
	public static String getValue() {
		return value;
	}

	public static void setValue(String value) {
		SharedStringHolder.value = value;
	}
}
