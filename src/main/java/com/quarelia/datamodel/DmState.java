package com.quarelia.datamodel;

/**
 * The shared state that the option beans' hashing consults; its mode is 1 while the data manager
 * runs as usual.
 */
public final class DmState {

	private static int mode = 1;

	private DmState() {
	}

	public static int getMode() {
		return mode;
	}
}
