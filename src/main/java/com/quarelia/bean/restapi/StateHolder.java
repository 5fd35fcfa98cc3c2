package com.quarelia.bean.restapi;

/**
 * Holds the shared key table of the option meta beans; unset until a bean installs one.
 */
public final class StateHolder {

	private static int[] state;

	private StateHolder() {
	}

	public static int[] getState() {
		return state;
	}

	public static void setState(final int[] table) {
		state = table;
	}
}
