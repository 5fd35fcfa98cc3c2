package com.quarelia;

/**
 * Marker read by {@link OptionDefinitions#setStrictMode(boolean)}: its loop over the items goes
 * on only while this is set, and it is.
 */
public final class Tile {

	private static boolean tracing = true;

	private Tile() {
	}

	public static boolean isTracing() {
		return tracing;
	}
}
