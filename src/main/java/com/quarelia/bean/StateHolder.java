package com.quarelia.bean;

/**
 * Static holder of the shared state and marker tables of the beans and views; unset until a caller stores one.
 */
public final class StateHolder {

	private static String[] state;

	private static String[] marker;

	private StateHolder() {
		// never invoked
	}

	/**
	 * Returns the stored state table.
	 */
	public static String[] getState() {
		return state;
	}

	/**
	 * Replaces the stored state table.
	 */
	public static void setState(String[] table) {
		state = table;
	}

	/**
	 * Replaces the shared key table of the option meta beans (held by the restapi StateHolder).
	 */
	public static void setState(int[] table) {
		com.quarelia.bean.restapi.StateHolder.setState(table);
	}

	/**
	 * Replaces the stored state table.
	 */
	public static void store(String[] table) {
		setState(table);
	}

	/**
	 * Returns the stored marker table.
	 */
	public static String[] getMarker() {
		return marker;
	}

	/**
	 * Replaces the stored marker table.
	 */
	public static void setMarker(String[] table) {
		marker = table;
	}
}
