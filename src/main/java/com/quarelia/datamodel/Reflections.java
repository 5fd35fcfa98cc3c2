package com.quarelia.datamodel;

/**
 * Holds the shared state marker that the generated guard checks of the scorers read and restore; unset until
 * restored.
 */
public class Reflections {

	private static String state;

	public static String snapshot() {
		return state;
	}

	public static void restore(String state) {
		Reflections.state = state;
	}
}
